/*
 * Holds one answer and its author under a single data object, not a list. Every value comes back
 * as a string through getters only.
 */
package com.selmeto.app.bean;

/**
 * Reply of /answer/reply/detail: one answer and its author.
 */
public class CommentDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserBean user;
        private DetailBean detail;

        public UserBean getUser() {
            return user;
        }

        public DetailBean getDetail() {
            return detail;
        }

        /**
         * The author part: user_face plus nick_name and real_name, all strings that may be absent
         * in a reply.
         */
        public static class UserBean {
            private String user_face;
            private String nick_name;
            private String real_name;

            public String getUser_face() {
                return user_face;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getReal_name() {
                return real_name;
            }
        }

        /**
         * The answer itself. qa_id ties it to its question, and qa_title carries that question's
         * title alongside the answer.
         */
        public static class DetailBean {
            private String qa_id;
            private String answer_id;
            private String qa_title;
            private String content;
            private String add_time;
            /**
             * zan, iszan, comment_count and is_best are all strings. Callers parse them before any
             * arithmetic or compare them as text.
             */
            private String zan;
            private String iszan;
            private String comment_count;
            private String is_best;
            /**
             * Also a string, so compare it as text, not as a number.
             */
            private String audit_status;

            public String getQa_id() {
                return qa_id;
            }

            public String getAnswer_id() {
                return answer_id;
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

            public String getZan() {
                return zan;
            }

            public String getIszan() {
                return iszan;
            }

            public String getComment_count() {
                return comment_count;
            }

            public String getIs_best() {
                return is_best;
            }

            public String getAudit_status() {
                return audit_status;
            }
        }
    }
}
