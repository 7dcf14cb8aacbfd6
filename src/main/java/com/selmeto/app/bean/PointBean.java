/*
 * Holds the point history list. Each entry records a time, a remark and a points value, all as
 * strings, so parse points before summing.
 */
package com.selmeto.app.bean;

import java.util.List;

/**
 * Reply of /user/point/list.
 */
public class PointBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String add_time;
        private String remark;
        private String points;

        public String getAdd_time() {
            return add_time;
        }

        public String getRemark() {
            return remark;
        }

        public String getPoints() {
            return points;
        }
    }
}
