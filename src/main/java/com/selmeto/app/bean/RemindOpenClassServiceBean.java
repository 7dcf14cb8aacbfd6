package com.selmeto.app.bean;

/**
 * Reply of /courses/getCourseSubscribe: participants, and "0" when no reminder is set.
 */
public class RemindOpenClassServiceBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * total is a count as a string. status is compared as the string "0".
         */
        private String total;
        private String status;

        public String getTotal() {
            return total;
        }

        public String getStatus() {
            return status;
        }
    }
}
