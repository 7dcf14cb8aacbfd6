/*
 * Holds one data object with two lists of the same id-and-name shape: the question classes the
 * user follows and the rest.
 */
package com.selmeto.app.bean;

import java.util.List;

/**
 * Reply of /classify/getAttention: followed (focus) and not followed (list) question classes.
 */
public class ClassifyEditBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * FocusBean and ListBean have identical fields but are distinct types. Moving an entry
         * from one list to the other means copying it into the other type.
         */
        private List<FocusBean> focus;
        private List<ListBean> list;

        public List<FocusBean> getFocus() {
            return focus;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class FocusBean {
            private String follow_id;
            private String follow_name;

            public String getFollow_id() {
                return follow_id;
            }

            public String getFollow_name() {
                return follow_name;
            }
        }

        public static class ListBean {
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
}
