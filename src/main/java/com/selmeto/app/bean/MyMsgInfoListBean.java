/*
 * Holds the user's message list. Each entry has an id, a title, content and an add time, all kept
 * as strings and read through getters.
 */
package com.selmeto.app.bean;

import java.util.List;

/**
 * Reply of /user/msg/list.
 */
public class MyMsgInfoListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String content;
        private String add_time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
