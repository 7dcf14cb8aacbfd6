/*
 * Holds shared content as a DataBean next to a DecBean status block, joined through the outer
 * getters and setters. Neither nested object is created here, so both read as null until they are
 * set. Every DataBean field is a String that is stored and returned as given, with no checks or
 * conversion.
 */
package com.selmeto.app.bean;

/**
 * 文件描述：分享内容数据bean
 */

public class ShareBean {

    private DataBean data;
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

    public static class DataBean {

        /**
         * All eight values are plain text, the course id and currency included; a caller that
         * needs a number must parse it and handle null.
         */
        private String contents;
        private String courseId;
        private String currency;
        /**
         * Returned exactly as set; nothing in this class interprets it.
         */
        private String isSboutique;
        private String smallCover;
        private String title;
        private String url;
        private String userId;

        public String getContents() {
            return contents;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getCurrency() {
            return currency;
        }

        public String getIsSboutique() {
            return isSboutique;
        }

        public String getSmallCover() {
            return smallCover;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getUserId() {
            return userId;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setIsSboutique(String isSboutique) {
            this.isSboutique = isSboutique;
        }

        public void setSmallCover(String smallCover) {
            this.smallCover = smallCover;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Has the same shape as the status block in SendChatTextMsgBean but is a separate type, so one
     * cannot be assigned to the other.
     */
    public static class DecBean {

        private String code;
        private String msg;
        /**
         * Primitive, so a flag that was never set reads false instead of null.
         */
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
