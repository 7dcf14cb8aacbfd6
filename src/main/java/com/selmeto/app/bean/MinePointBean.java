/*
 * Holds a points response as a data part with content, login_user, point and url strings, and a
 * status part with code, msg and a boolean success flag. Every data field is a String, so the
 * point value needs parsing before arithmetic. There is no logic beyond getters and setters, and
 * nothing here implements Serializable.
 */
package com.selmeto.app.bean;

public class MinePointBean {

    /**
     * data : {"content":"","login_user":"","point":"","url":""}
     * dec : {"code":"","msg":"","success":true}
     */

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
         * content :
         * login_user :
         * point :
         * url :
         */

        private String content;
        private String login_user;
        /**
         * The point value is a String; parse it, and handle null or empty text, before treating it
         * as a number.
         */
        private String point;
        private String url;

        public String getContent() {
            return content;
        }

        public String getLogin_user() {
            return login_user;
        }

        public String getPoint() {
            return point;
        }

        public String getUrl() {
            return url;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setLogin_user(String login_user) {
            this.login_user = login_user;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class DecBean {
        /**
         * code :
         * msg :
         * success : true
         */

        private String code;
        private String msg;
        /**
         * Defaults to false, so a response without a success key reads as failed.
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
