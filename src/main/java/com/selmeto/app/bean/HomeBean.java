/*
 * Groups one nested holder class per home-page section. HomeBean itself has no fields, so each
 * section's reply is read into its own nested class. Most sections wrap a data list of course or
 * question entries. Course entries keep an int course_id, while prices, times and counts stay
 * strings.
 */
package com.selmeto.app.bean;

import java.util.List;

/**
 * Containers for the home page's replies.
 */
public class HomeBean {

    public static class BannerBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * opened_at is in seconds since the epoch.
         */
        public static class DataBean {
            /**
             * The only int field. The price and the opening time are strings.
             */
            private int course_id;
            private String cover;
            private String title;
            private String now_price;
            /**
             * Kept as a string. For Java's millisecond date APIs, parse it and multiply by 1000;
             * for example, "1500000000" gives 1500000000000.
             */
            private String opened_at;

            public int getCourse_id() {
                return course_id;
            }

            public String getCover() {
                return cover;
            }

            public String getTitle() {
                return title;
            }

            public String getNow_price() {
                return now_price;
            }

            public String getOpened_at() {
                return opened_at;
            }
        }
    }

    /**
     * Uses the same course id, title and price fields as the banner entry, but has img_list and
     * lecturer_name instead of cover and opened_at.
     */
    public static class OnLineBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private int course_id;
            private String img_list;
            private String title;
            private String lecturer_name;
            private String now_price;

            public int getCourse_id() {
                return course_id;
            }

            public String getImg_list() {
                return img_list;
            }

            public String getTitle() {
                return title;
            }

            public String getLecturer_name() {
                return lecturer_name;
            }

            public String getNow_price() {
                return now_price;
            }
        }
    }

    public static class BestClassBean {

        /**
         * Has the course display fields but no course_id, so an entry alone does not identify its
         * course.
         */
        public static class DataBean {
            private String img_list;
            private String title;
            private String lecturer_name;
            private String now_price;

            public String getImg_list() {
                return img_list;
            }

            public String getTitle() {
                return title;
            }

            public String getLecturer_name() {
                return lecturer_name;
            }

            public String getNow_price() {
                return now_price;
            }
        }
    }

    public static class HotQuestionBean {
    }

    /**
     * Question entries for the user. Unlike QuestionBean entries they have no qa_id, and views,
     * follows and edit_time are strings.
     */
    public static class UserHotQuestionBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String qa_title;
            private String imgs;
            private String views;
            private String follows;
            private String edit_time;

            public String getQa_title() {
                return qa_title;
            }

            public String getImgs() {
                return imgs;
            }

            public String getViews() {
                return views;
            }

            public String getFollows() {
                return follows;
            }

            public String getEdit_time() {
                return edit_time;
            }
        }
    }
}
