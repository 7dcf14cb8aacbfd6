/*
 * Holds the list of second-level class entries, each an id and a name kept as strings.
 */
package com.selmeto.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /classify/secondary: the second-level classes (forums) of a class.
 */
public class ClassSecondLevelBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, so an entry can be put in a Bundle or Intent extra.
     */
    public static class DataBean implements Serializable {
        private String forum_id;
        private String forum_name;

        public String getForum_id() {
            return forum_id;
        }

        public String getForum_name() {
            return forum_name;
        }
    }
}
