/*
 * Read-only holder for a reply with a status code and a list of course entries. The fields have
 * getters but no setters or constructors.
 */
package com.selmeto.app.bean;

import java.util.List;

/**
 * Reply of /courses/similar: courses bought together with the current one.
 */
public class BuySimilarClassBean {
    private DecBean dec;
    private List<DataBean> data;

    public DecBean getDec() {
        return dec;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DecBean {
        private String code;

        public String getCode() {
            return code;
        }
    }

    public static class DataBean {
        /**
         * Only course_id and is_live are ints. The price and the other flags are strings, so
         * callers parse or compare them as text.
         */
        private int course_id;
        private String cover;
        private String img_list;
        private String title;
        private String lecturer_name;
        private String now_price;
        private String is_oa;
        private String is_buy;
        /**
         * An int, while is_oa, is_buy and status are strings. Compare each flag with the type it
         * has.
         */
        private int is_live;
        private String status;

        public int getCourse_id() {
            return course_id;
        }

        public String getCover() {
            return cover;
        }

        public String getImg_list() {
            return img_list;
        }

        public String getTitle() {
            return title;
        }

        public String getLecturer_name() {
            return lecturer_name;
        }

        public String getNow_price() {
            return now_price;
        }

        public String getIs_oa() {
            return is_oa;
        }

        public String getIs_buy() {
            return is_buy;
        }

        public int getIs_live() {
            return is_live;
        }

        public String getStatus() {
            return status;
        }
    }
}
