/*
 * Holds one list used for the user's questions, answers or followed questions. Each entry has a
 * question id and title, content, a time and counts, all strings.
 */
package com.selmeto.app.bean;

import java.util.List;

/**
 * The user's questions, answers or followed questions.
 */
public class MineQuestionAnswerBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String qa_id;
        private String qa_title;
        private String content;
        private String add_time;
        /**
         * answer_count and views are strings, so parse them before any arithmetic.
         */
        private String answer_count;
        private String views;

        public String getQa_id() {
            return qa_id;
        }

        public String getQa_title() {
            return qa_title;
        }

        public String getContent() {
            return content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getAnswer_count() {
            return answer_count;
        }

        public String getViews() {
            return views;
        }
    }
}
