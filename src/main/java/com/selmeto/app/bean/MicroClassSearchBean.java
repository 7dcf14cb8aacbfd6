/*
 * Holds the hot keyword list. Each entry is a single keywords string.
 */
package com.selmeto.app.bean;

import java.util.List;

/**
 * Hot search keywords.
 */
public class MicroClassSearchBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String keywords;

        public String getKeywords() {
            return keywords;
        }
    }
}
