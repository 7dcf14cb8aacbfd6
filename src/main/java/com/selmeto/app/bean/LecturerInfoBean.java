/*
 * Holds one lecturer's avatar, nick name and intro, with a nested list of that lecturer's courses
 * under the same data object.
 */
package com.selmeto.app.bean;

import java.util.List;

/**
 * Reply of /expert/detail: a lecturer and the lecturer's courses.
 */
public class LecturerInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String user_face;
        private String nick_name;
        private String intro;
        private List<CoursesBean> courses;

        public String getUser_face() {
            return user_face;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getIntro() {
            return intro;
        }

        public List<CoursesBean> getCourses() {
            return courses;
        }

        /**
         * Course entries keep an int course_id and a string now_price, the same split as the
         * home-page course entries.
         */
        public static class CoursesBean {
            private int course_id;
            private String img_list;
            private String title;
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

            public String getNow_price() {
                return now_price;
            }
        }
    }
}
