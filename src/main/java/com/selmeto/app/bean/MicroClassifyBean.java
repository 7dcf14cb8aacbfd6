/*
 * Holds the followed course classes as c_id and c_name strings, the same shape as the first-level
 * class entries.
 */
package com.selmeto.app.bean;

import java.util.List;

/**
 * Reply of /classify/we/user: the course classes the user follows.
 */
public class MicroClassifyBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String c_id;
        private String c_name;

        public String getC_id() {
            return c_id;
        }

        public String getC_name() {
            return c_name;
        }
    }
}
