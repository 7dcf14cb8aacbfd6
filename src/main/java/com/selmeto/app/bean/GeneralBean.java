/*
 * Holds only a status block: a code and a message as strings, plus a success flag.
 */
package com.selmeto.app.bean;

/**
 * A reply read only for its status.
 */
public class GeneralBean {
    private DecBean dec;

    public DecBean getDec() {
        return dec;
    }

    public static class DecBean {
        private String code;
        private String msg;
        /**
         * A boolean here, while the other status blocks carry only code and msg strings.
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
    }
}
