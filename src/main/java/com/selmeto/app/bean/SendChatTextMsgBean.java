/*
 * Holds a two-part result: a message record in DataBean and a status block in DecBean, each a
 * static nested class, joined only through the outer getters and setters. Callers fill or read
 * message fields on DataBean and status fields on DecBean. No method checks, converts or links any
 * value, so each getter returns exactly the reference last passed to its setter, or null if none
 * was set. Every message field is a String, the numeric-looking ones included, so any arithmetic
 * needs parsing by the caller.
 */
package com.selmeto.app.bean;

public class SendChatTextMsgBean {

    /**
     * Null until setData is called, because the outer class never creates a DataBean itself;
     * callers must null-check getData before reading message fields.
     */
    private DataBean data;
    /**
     * Null until setDec is called, so calling getDec().isSuccess() on a fresh instance throws
     * NullPointerException instead of returning false.
     */
    private DecBean dec;

    public DataBean getData() {
        return data;
    }

    public DecBean getDec() {
        return dec;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDec(DecBean dec) {
        this.dec = dec;
    }

    /**
     * Static, so it can be built with new SendChatTextMsgBean.DataBean() without an outer instance
     * and then handed to setData.
     */
    public static class DataBean {

        private String channelId;
        private String content;
        private String createAt;
        private String fileExtension;
        private String fileMimeType;
        private String fileName;
        private String filePath;
        /**
         * Sizes and dimensions are kept as text, and Integer.parseInt on null or on non-digit text
         * throws NumberFormatException, so guard any parse.
         */
        private String fileSize;
        private String fileThumbPath;
        private String id;
        /**
         * The full-image and thumbnail height and width pairs are independent fields; nothing here
         * keeps them consistent or derives one pair from the other.
         */
        private String imageHeight;
        private String imageThumbHeight;
        private String imageThumbWidth;
        private String imageWidth;
        /**
         * Returned exactly as set; no method of this class reads it.
         */
        private String isOrSo;
        private String senderAvatarUrl;
        private String senderFirstLetterOfName;
        private String senderId;
        private String senderName;
        private String senderNickname;
        private String senderOnlineStatus;
        private String senderRealAvatarUrl;
        /**
         * Stored as free text and not limited to a fixed set of values here, so callers must
         * compare it with equals, not ==.
         */
        private String type;

        public String getChannelId() {
            return channelId;
        }

        public String getContent() {
            return content;
        }

        public String getCreateAt() {
            return createAt;
        }

        public String getFileExtension() {
            return fileExtension;
        }

        public String getFileMimeType() {
            return fileMimeType;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getFileSize() {
            return fileSize;
        }

        public String getFileThumbPath() {
            return fileThumbPath;
        }

        public String getId() {
            return id;
        }

        public String getImageHeight() {
            return imageHeight;
        }

        public String getImageThumbHeight() {
            return imageThumbHeight;
        }

        public String getImageThumbWidth() {
            return imageThumbWidth;
        }

        public String getImageWidth() {
            return imageWidth;
        }

        public String getIsOrSo() {
            return isOrSo;
        }

        public String getSenderAvatarUrl() {
            return senderAvatarUrl;
        }

        public String getSenderFirstLetterOfName() {
            return senderFirstLetterOfName;
        }

        public String getSenderId() {
            return senderId;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getSenderNickname() {
            return senderNickname;
        }

        public String getSenderOnlineStatus() {
            return senderOnlineStatus;
        }

        public String getSenderRealAvatarUrl() {
            return senderRealAvatarUrl;
        }

        public String getType() {
            return type;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        public void setFileExtension(String fileExtension) {
            this.fileExtension = fileExtension;
        }

        public void setFileMimeType(String fileMimeType) {
            this.fileMimeType = fileMimeType;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public void setFileThumbPath(String fileThumbPath) {
            this.fileThumbPath = fileThumbPath;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImageHeight(String imageHeight) {
            this.imageHeight = imageHeight;
        }

        public void setImageThumbHeight(String imageThumbHeight) {
            this.imageThumbHeight = imageThumbHeight;
        }

        public void setImageThumbWidth(String imageThumbWidth) {
            this.imageThumbWidth = imageThumbWidth;
        }

        public void setImageWidth(String imageWidth) {
            this.imageWidth = imageWidth;
        }

        public void setIsOrSo(String isOrSo) {
            this.isOrSo = isOrSo;
        }

        public void setSenderAvatarUrl(String senderAvatarUrl) {
            this.senderAvatarUrl = senderAvatarUrl;
        }

        public void setSenderFirstLetterOfName(String senderFirstLetterOfName) {
            this.senderFirstLetterOfName = senderFirstLetterOfName;
        }

        public void setSenderId(String senderId) {
            this.senderId = senderId;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public void setSenderNickname(String senderNickname) {
            this.senderNickname = senderNickname;
        }

        public void setSenderOnlineStatus(String senderOnlineStatus) {
            this.senderOnlineStatus = senderOnlineStatus;
        }

        public void setSenderRealAvatarUrl(String senderRealAvatarUrl) {
            this.senderRealAvatarUrl = senderRealAvatarUrl;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Unlike DataBean, this block carries a primitive success flag, which reads false on any
     * instance where setSuccess was never called.
     */
    public static class DecBean {

        /**
         * Kept as a String, so checking it against a number needs either parsing or a string
         * comparison.
         */
        private String code;
        private String msg;
        private boolean success;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
