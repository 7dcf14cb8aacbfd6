package com.selmeto.app.bean;

/**
 * Reply of the like, unlike, favourite and unfavourite calls.
 */
public class MicroLessonSetLikeBean {
    private DecBean dec;

    public DecBean getDec() {
        return dec;
    }

    public static class DecBean {
        /**
         * Only the status code and message come back, with no data.
         */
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
