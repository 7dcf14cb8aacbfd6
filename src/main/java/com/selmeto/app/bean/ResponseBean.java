package com.selmeto.app.bean;

public class ResponseBean {
    /**
     * Only the status comes back, with no data.
     */
    private DecBean dec;

    public DecBean getDec() {
        return dec;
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
}
