/*
 * Holds the list of first-level classes. Each entry is an id and a name as strings, read through
 * getters only.
 */
package com.selmeto.app.bean;

import java.util.List;

/**
 * All first-level classes.
 */
public class ClassifyAllBean {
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
