/*
 * Holds a question list used by two list replies. Each entry carries ids, text, counts, times and
 * image fields, all as strings.
 */
package com.selmeto.app.bean;

import java.util.List;

/**
 * Question lists (/answer/list, /answer/course/list).
 */
public class QuestionBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Times are seconds since the epoch; imgs is comma-separated URLs.
     */
    public static class DataBean {
        private String qa_id;
        private String qa_title;
        private String content;
        private String answer_count;
        private String follows;
        private String views;
        private String add_time;
        /**
         * Seconds stored as text. For millisecond date APIs, parse and multiply by 1000; for
         * example, "1500000000" gives 1500000000000.
         */
        private String edit_time;
        /**
         * Split on commas to get the URLs; for example, "u1,u2" gives two entries.
         */
        private String imgs;
        private String img_list;

        public String getQa_id() {
            return qa_id;
        }

        public String getQa_title() {
            return qa_title;
        }

        public String getContent() {
            return content;
        }

        public String getAnswer_count() {
            return answer_count;
        }

        public String getFollows() {
            return follows;
        }

        public String getViews() {
            return views;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getEdit_time() {
            return edit_time;
        }

        public String getImgs() {
            return imgs;
        }

        public String getImg_list() {
            return img_list;
        }
    }
}
