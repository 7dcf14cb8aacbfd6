/*
 * Holds search results. Each is a course with an int id, a title and a description; no price or
 * image fields are read.
 */
package com.selmeto.app.bean;

import java.util.List;

/**
 * Reply of /courses/list: course search results.
 */
public class MicroClassSerachInfoBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int course_id;
        private String title;
        private String description;

        public int getCourse_id() {
            return course_id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
