/*
 * Holds a status block and the order fields needed to start an app payment. Each field is kept as
 * the exact string the server sent.
 */
package com.selmeto.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of /wx/app/android/pay: a WeChat app-pay order.
 */
public class MicroLessonWeChatPayBean {
    private DecBean dec;
    private DataBean data;

    public DecBean getDec() {
        return dec;
    }

    public DataBean getData() {
        return data;
    }

    public static class DecBean {
        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so the Gson annotation maps that JSON key onto packageX.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        /**
         * sign covers the other order fields, so every field is passed on unchanged, and timestamp
         * stays a string rather than a number.
         */
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
