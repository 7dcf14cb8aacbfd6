/*
 * Holds the list of expert fields, each an id and a name. Entries are Serializable, so they can be
 * passed between screens.
 */
package com.selmeto.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /expert/class: the experts' fields.
 */
public class FieldBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String field_id;
        private String name;

        public String getField_id() {
            return field_id;
        }

        public String getName() {
            return name;
        }
    }
}
