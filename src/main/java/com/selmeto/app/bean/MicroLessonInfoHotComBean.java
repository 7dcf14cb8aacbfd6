/*
 * Holds a list of top-level comments, each of which may carry a list of reply entries, along with
 * an overplus string and a status object. Data moves two levels deep: the root has a list of
 * DataBean, and each DataBean has a list of ChildrensBean. The child type has fewer fields and no
 * list of its own, so nesting stops at one level of replies. All four classes implement
 * Serializable, so the whole tree can be serialized as long as the runtime List objects are
 * serializable too. All fields are Strings, and there is no logic beyond getters and setters.
 */
package com.selmeto.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization follows every field, so both the data list and each childrens list must be
 * serializable List implementations, such as ArrayList, for serializing the root to succeed.
 */
public class MicroLessonInfoHotComBean implements Serializable {

    /**
     * data : [{"childrens":[{"comment_id":"","content":"","created_at":"","from_user":"","from_user_face":"","from_user_name":"","mdate":"","praise_num":"","to_user":"","to_user_name":""}],"comment_id":"","content":"","course_id":"","created_at":"","from_user":"","from_user_face":"","from_user_name":"",
     * "is_praise":"","mdate":"","parent_id":"","praise_num":"","to_user":"",
     * "to_user_name":""}]
     * dec : {"code":"","msg":""}
     * overplus :
     */

    private DecBean dec;
    /**
     * A plain String with no parsing here; a caller that treats it as a number must handle null
     * and non-numeric text.
     */
    private String overplus;
    /**
     * Null when never set, which differs from an empty list; guard it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public DecBean getDec() {
        return dec;
    }

    public String getOverplus() {
        return overplus;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setDec(DecBean dec) {
        this.dec = dec;
    }

    public void setOverplus(String overplus) {
        this.overplus = overplus;
    }

    /**
     * A top-level comment entry. Besides its own fields, it carries course_id and parent_id, which
     * the reply entries below do not have.
     */
    public static class DataBean  implements Serializable {
        /**
         * childrens : [{"comment_id":"","content":"","created_at":"","from_user":"","from_user_face":"","from_user_name":"","mdate":"","praise_num":"","to_user":"","to_user_name":""}]
         * comment_id :
         * content :
         * course_id :
         * created_at :
         * from_user :
         * from_user_face :
         * from_user_name :
         * is_praise :
         * mdate :
         * parent_id :
         * praise_num :
         * to_user :
         * to_user_name :
         */

        private String comment_id;
        private String content;
        private String course_id;
        private String created_at;
        private String from_user;
        private String from_user_face;
        private String from_user_name;
        private String is_praise;
        private String mdate;
        private String parent_id;
        private String praise_num;
        private String to_user;
        private String to_user_name;
        /**
         * Reply entries under this comment. It is null when absent and empty when there are none,
         * and those two cases need separate handling before iterating.
         */
        private List<ChildrensBean> childrens;

        /**
         * Returns the stored list itself, so changes a caller makes to it are seen by every other
         * holder of this bean.
         */
        public List<ChildrensBean> getChildrens() {
            return childrens;
        }

        public String getComment_id() {
            return comment_id;
        }

        public String getContent() {
            return content;
        }

        public String getCourse_id() {
            return course_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getFrom_user() {
            return from_user;
        }

        public String getFrom_user_face() {
            return from_user_face;
        }

        public String getFrom_user_name() {
            return from_user_name;
        }

        public String getIs_praise() {
            return is_praise;
        }

        public String getMdate() {
            return mdate;
        }

        public String getParent_id() {
            return parent_id;
        }

        public String getPraise_num() {
            return praise_num;
        }

        public String getTo_user() {
            return to_user;
        }

        public String getTo_user_name() {
            return to_user_name;
        }

        /**
         * Keeps the reference that is passed in; later changes to that list by the caller show
         * through this bean.
         */
        public void setChildrens(List<ChildrensBean> childrens) {
            this.childrens = childrens;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setFrom_user(String from_user) {
            this.from_user = from_user;
        }

        public void setFrom_user_face(String from_user_face) {
            this.from_user_face = from_user_face;
        }

        public void setFrom_user_name(String from_user_name) {
            this.from_user_name = from_user_name;
        }

        public void setIs_praise(String is_praise) {
            this.is_praise = is_praise;
        }

        public void setMdate(String mdate) {
            this.mdate = mdate;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public void setPraise_num(String praise_num) {
            this.praise_num = praise_num;
        }

        public void setTo_user(String to_user) {
            this.to_user = to_user;
        }

        public void setTo_user_name(String to_user_name) {
            this.to_user_name = to_user_name;
        }

        /**
         * A reply entry. It has no course_id, parent_id, is_praise or list of its own, so replies
         * cannot nest further and cannot report a praise state through this type.
         */
        public static class ChildrensBean implements Serializable {
            /**
             * comment_id :
             * content :
             * created_at :
             * from_user :
             * from_user_face :
             * from_user_name :
             * mdate :
             * praise_num :
             * to_user :
             * to_user_name :
             */

            private String comment_id;
            private String content;
            private String created_at;
            private String from_user;
            private String from_user_face;
            private String from_user_name;
            private String mdate;
            private String praise_num;
            private String to_user;
            private String to_user_name;

            public String getComment_id() {
                return comment_id;
            }

            public String getContent() {
                return content;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getFrom_user() {
                return from_user;
            }

            public String getFrom_user_face() {
                return from_user_face;
            }

            public String getFrom_user_name() {
                return from_user_name;
            }

            public String getMdate() {
                return mdate;
            }

            public String getPraise_num() {
                return praise_num;
            }

            public String getTo_user() {
                return to_user;
            }

            public String getTo_user_name() {
                return to_user_name;
            }

            public void setComment_id(String comment_id) {
                this.comment_id = comment_id;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setFrom_user(String from_user) {
                this.from_user = from_user;
            }

            public void setFrom_user_face(String from_user_face) {
                this.from_user_face = from_user_face;
            }

            public void setFrom_user_name(String from_user_name) {
                this.from_user_name = from_user_name;
            }

            public void setMdate(String mdate) {
                this.mdate = mdate;
            }

            public void setPraise_num(String praise_num) {
                this.praise_num = praise_num;
            }

            public void setTo_user(String to_user) {
                this.to_user = to_user;
            }

            public void setTo_user_name(String to_user_name) {
                this.to_user_name = to_user_name;
            }
        }
    }

    /**
     * Serializable, like the enclosing bean, so a bean that holds a non-null dec can be
     * serialized.
     */
    public static class DecBean implements Serializable {
        /**
         * code :
         * msg :
         */

        private String code;
        /**
         * Like code, msg is a plain String; this status type has no success flag, unlike the one
         * in the comment-list bean.
         */
        private String msg;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
