/*
 * Holds one page of a comment-list response as a flat list of comment entries, plus the count
 * strings com_sum and total and a status object. Each entry is a DataBean whose fields are all
 * Strings, including ids, counts and the is_praise flag. The nested DecBean adds a boolean success
 * flag to code and msg. None of the three classes implements Serializable, and there is no logic
 * beyond getters and setters.
 */
package com.selmeto.app.bean;

import java.util.List;

/**
 * Unlike the lesson-detail and nested-comment beans, neither this class nor its nested types
 * implement Serializable, so an instance cannot go through Java serialization as it stands.
 */
public class MicroLessonHotComAllBean {

    /**
     * com_sum :
     * data : [{"comment_id":"","content":"","course_id":"","created_at":"","from_user":"","from_user_face":"","from_user_name":"","is_others":"","is_praise":"","mdate":"","parent_id":"","praise_num":"","to_user":"","to_user_name":""}]
     * dec : {"code":"1","msg":"ok","success":true}
     * total :
     */

    private String com_sum;
    private DecBean dec;
    private String total;
    /**
     * Null when the list was never set; an empty list is a different state, so check for null
     * before calling size().
     */
    private List<DataBean> data;

    public String getCom_sum() {
        return com_sum;
    }

    public List<DataBean> getData() {
        return data;
    }

    public DecBean getDec() {
        return dec;
    }

    public String getTotal() {
        return total;
    }

    public void setCom_sum(String com_sum) {
        this.com_sum = com_sum;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setDec(DecBean dec) {
        this.dec = dec;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Every field is a String, including is_praise, which the lesson-detail bean types as an int,
     * so compare flags as text here.
     */
    public static class DataBean {
        /**
         * comment_id :
         * content :
         * course_id :
         * created_at :
         * from_user :
         * from_user_face :
         * from_user_name :
         * is_others :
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
        private String is_others;
        private String is_praise;
        private String mdate;
        /**
         * Entries stay in one flat list with no nested replies; any link to another comment is
         * only this id string.
         */
        private String parent_id;
        private String praise_num;
        private String to_user;
        private String to_user_name;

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

        public String getIs_others() {
            return is_others;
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

        public void setIs_others(String is_others) {
            this.is_others = is_others;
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
    }

    /**
     * Adds a boolean success field next to code and msg. The sample payload shows code "1", msg
     * "ok" and success true.
     */
    public static class DecBean {
        /**
         * code : 1
         * msg : ok
         * success : true
         */

        private String code;
        private String msg;
        private boolean success;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        /**
         * A boolean field defaults to false, so a response without a success key reads as not
         * successful.
         */
        public boolean isSuccess() {
            return success;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
