package com.selmeto.app.bean;

import java.util.List;

/**
 * Reply of /app/messages: chat messages of a course group, oldest first.
 */
public class ChatMessageListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One message; isOrSo is "left" (from others) or "right" (mine), isFileType "2" is a voice; content is Base64 text.
     */
    public static class DataBean {
        /**
         * Every field is a string, including ids, flags and times. Compare "left", "right" and "2"
         * with equals.
         */
        private String id;
        private String can_talk;
        private String isOrSo;
        private String isFileType;
        /**
         * fileDuration and filePath only matter for voice messages, where isFileType is "2".
         */
        private String fileDuration;
        private String filePath;
        private String createAt;
        /**
         * This is still Base64 as stored. Decode it before showing it, and encode it again before
         * comparing it with typed text.
         */
        private String content;
        private String senderNickname;
        private String senderAvatarUrl;

        public String getId() {
            return id;
        }

        public String getCan_talk() {
            return can_talk;
        }

        public String getIsOrSo() {
            return isOrSo;
        }

        public String getIsFileType() {
            return isFileType;
        }

        public String getFileDuration() {
            return fileDuration;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getCreateAt() {
            return createAt;
        }

        public String getContent() {
            return content;
        }

        public String getSenderNickname() {
            return senderNickname;
        }

        public String getSenderAvatarUrl() {
            return senderAvatarUrl;
        }
    }
}
