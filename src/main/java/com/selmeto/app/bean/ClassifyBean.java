/*
 * Holds the list of followed question classes. Each entry pairs a follow_id with its name, both
 * strings.
 */
package com.selmeto.app.bean;

import java.util.List;

/**
 * Reply of /classify/getNavigate: the question classes the user follows.
 */
public class ClassifyBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String follow_id;
        private String follow_name;

        public String getFollow_id() {
            return follow_id;
        }

        public String getFollow_name() {
            return follow_name;
        }
    }
}
