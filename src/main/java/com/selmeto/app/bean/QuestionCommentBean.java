/*
 * Holds the comments on an answer. Each entry embeds its author's avatar and nick name and carries
 * ids, text, time and status fields as strings.
 */
package com.selmeto.app.bean;

import java.util.List;

/**
 * Reply of /answer/comment/list.
 */
public class QuestionCommentBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private UserBean user;
        private String qa_id;
        /**
         * qa_id and answer_id tie the comment to its question and to the answer it belongs to.
         */
        private String answer_id;
        private String content;
        private String add_time;
        /**
         * zan and iszan are strings, so parse or compare them as text.
         */
        private String zan;
        private String iszan;
        private String audit_status;

        public UserBean getUser() {
            return user;
        }

        public String getQa_id() {
            return qa_id;
        }

        public String getAnswer_id() {
            return answer_id;
        }

        public String getContent() {
            return content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getZan() {
            return zan;
        }

        public String getIszan() {
            return iszan;
        }

        public String getAudit_status() {
            return audit_status;
        }

        public static class UserBean {
            private String user_face;
            private String nick_name;

            public String getUser_face() {
                return user_face;
            }

            public String getNick_name() {
                return nick_name;
            }
        }
    }
}
