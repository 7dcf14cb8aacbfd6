/*
 * Holds the expert list. Each entry carries server fields plus a checked flag that the client
 * sets.
 */
package com.selmeto.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /expert/list.
 */
public class ExpertBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * checked is the client's pick state in the expert list.
     */
    public static class DataBean implements Serializable {
        private String user_id;
        private String user_face;
        private String nick_name;
        private String real_name;
        /**
         * Starts as false. setChecked is its only mutator, so the picks live on these entry
         * objects themselves.
         */
        private boolean checked;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_face() {
            return user_face;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getReal_name() {
            return real_name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
