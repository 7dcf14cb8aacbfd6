/*
 * Holds one parsed lesson-detail response as plain getters and setters, with no logic apart from a
 * fallback in getOpened_at. The root keeps two nested objects: DataBean with the lesson, price,
 * lecturer and flag fields, and DecBean with a status code and message. Field names match the
 * snake_case keys in the sample payload of the class comment. The root and both nested types
 * implement Serializable, so a filled instance can pass through Java serialization as one object
 * graph. No call order is required, but a getter returns null (or 0 for int fields) until the
 * matching setter has run.
 */
package com.selmeto.app.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The root and both nested classes implement Serializable; a new nested type added as a field must
 * do the same, or serializing a populated instance throws NotSerializableException.
 */
public class MicroLessonDetailBean implements Serializable {

    /**
     * data : {"closed_at":"","coin_price":"",
     * "course_id":"","cover":"","created_at":"","description":"","fav_count":"","im_group_id":"",
     * "img_list":"","is_buy":"","is_fav":"","is_me":"","is_oa":"","is_online":"","is_praise":1,"is_try":"","lecturer_avator":"","lecturer_award":"","lecturer_id":"","lecturer_intro":"","lecturer_name":"","lecturer_phone":"","lecturer_title":"","now_price":"","opened_at":"0","praise_num":"","status":"","title":"","view_level":""}
     * dec : {"code":"","msg":""}
     */

    private DataBean data;
    /**
     * code and msg in this status part are Strings, so any check on the result code compares text,
     * not numbers.
     */
    private DecBean dec;

    /**
     * Returns null if setData was never called, so check it before reading any lesson field.
     */
    public DataBean getData() {
        return data;
    }

    public DecBean getDec() {
        return dec;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDec(DecBean dec) {
        this.dec = dec;
    }

    /**
     * Mixes int and String fields for similar flags, so read the type of each field before
     * comparing. An int field reads 0 when never set; a String field reads null.
     */
    public static class DataBean implements Serializable {
        /**
         * closed_at :
         * closed_at_str :
         * coin_price :
         * course_id :
         * cover :
         * created_at :
         * description :
         * fav_count :
         * im_group_id :
         * img_list :
         * is_buy :
         * is_fav :
         * is_me :
         * is_oa :
         * is_online :
         * is_praise : 1
         * is_try :
         * lecturer_avator :
         * lecturer_award :
         * lecturer_id :
         * lecturer_intro :
         * lecturer_name :
         * lecturer_phone :
         * lecturer_title :
         * now_price :
         * opened_at : 0
         * opened_at_str :
         * praise_num :
         * status :
         * title :
         * view_level :
         */

        private String closed_at;
        private String closed_at_str;
        private String coin_price;
        /**
         * Kept as an int here, while both comment beans keep course_id as a String, so matching a
         * lesson to its comments needs a conversion such as String.valueOf.
         */
        private int course_id;
        private String cover;
        /**
         * Stored as an int, unlike closed_at and opened_at which are Strings. An int field can
         * hold values only up to 2147483647.
         */
        private int created_at;
        private String description;
        private String fav_count;
        private String im_group_id;
        private String img_list;
        private String is_buy;
        private String is_fav;
        private String is_me;
        private String is_oa;
        private String is_online;
        /**
         * An int, with 1 in the sample payload. It reads 0 when the field is absent, which cannot
         * be told apart from an explicit 0.
         */
        private int is_praise;
        private String is_try;
        private String lecturer_avator;
        private String lecturer_award;
        private String lecturer_id;
        private String lecturer_intro;
        private String lecturer_name;
        private String lecturer_phone;
        private String lecturer_title;
        private String now_price;
        /**
         * Kept exactly as set and may be null or empty; only getOpened_at applies the "0"
         * fallback.
         */
        private String opened_at;
        private String opened_at_str;
        private String praise_num;
        private String status;
        private String title;
        private int view_level;

        //是否发言
        private int can_talk;
        //微课类型（录播、直播）
        private int is_live;
        //是否可购买
        private int is_home;
        //是否存在item列表
        private String is_file;

        public int getCan_talk() {
            return can_talk;
        }

        public void setCan_talk(int can_talk) {
            this.can_talk = can_talk;
        }

        public int getIs_live() {
            return is_live;
        }

        public void setIs_live(int is_live) {
            this.is_live = is_live;
        }

        public int getIs_home() {
            return is_home;
        }

        public void setIs_home(int is_home) {
            this.is_home = is_home;
        }

        public String getIs_file() {
            return is_file;
        }

        public void setIs_file(String is_file) {
            this.is_file = is_file;
        }

        /**
         * Returns the raw value with no fallback, unlike getOpened_at, so the result can be null
         * or empty.
         */
        public String getClosed_at() {
            return closed_at;
        }

        /**
         * A separate field set on its own; nothing in this class derives it from closed_at or
         * keeps the two in step.
         */
        public String getClosed_at_str() {
            return closed_at_str;
        }

        public String getCoin_price() {
            return coin_price;
        }

        public int getCourse_id() {
            return course_id;
        }

        public String getCover() {
            return cover;
        }

        public int getCreated_at() {
            return created_at;
        }

        public String getDescription() {
            return description;
        }

        public String getFav_count() {
            return fav_count;
        }

        public String getIm_group_id() {
            return im_group_id;
        }

        public String getImg_list() {
            return img_list;
        }

        public String getIs_buy() {
            return is_buy;
        }

        public String getIs_fav() {
            return is_fav;
        }

        public String getIs_me() {
            return is_me;
        }

        public String getIs_oa() {
            return is_oa;
        }

        public String getIs_online() {
            return is_online;
        }

        public int getIs_praise() {
            return is_praise;
        }

        public String getIs_try() {
            return is_try;
        }

        public String getLecturer_avator() {
            return lecturer_avator;
        }

        public String getLecturer_award() {
            return lecturer_award;
        }

        public String getLecturer_id() {
            return lecturer_id;
        }

        public String getLecturer_intro() {
            return lecturer_intro;
        }

        public String getLecturer_name() {
            return lecturer_name;
        }

        public String getLecturer_phone() {
            return lecturer_phone;
        }

        public String getLecturer_title() {
            return lecturer_title;
        }

        public String getNow_price() {
            return now_price;
        }

        /**
         * TextUtils.isEmpty is true for both null and "". A missing or empty opened_at therefore
         * becomes the string "0", and any other value is returned unchanged. For example, null
         * gives "0", "" gives "0" and "1500" gives "1500", so callers that parse the result never
         * receive null or an empty string.
         */
        public String getOpened_at() {
            if (TextUtils.isEmpty(opened_at)) {
                return "0";
            }
            return opened_at;
        }

        public String getOpened_at_str() {
            return opened_at_str;
        }

        public String getPraise_num() {
            return praise_num;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public int getView_level() {
            return view_level;
        }

        public void setClosed_at(String closed_at) {
            this.closed_at = closed_at;
        }

        public void setClosed_at_str(String closed_at_str) {
            this.closed_at_str = closed_at_str;
        }

        public void setCoin_price(String coin_price) {
            this.coin_price = coin_price;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFav_count(String fav_count) {
            this.fav_count = fav_count;
        }

        public void setIm_group_id(String im_group_id) {
            this.im_group_id = im_group_id;
        }

        public void setImg_list(String img_list) {
            this.img_list = img_list;
        }

        public void setIs_buy(String is_buy) {
            this.is_buy = is_buy;
        }

        public void setIs_fav(String is_fav) {
            this.is_fav = is_fav;
        }

        public void setIs_me(String is_me) {
            this.is_me = is_me;
        }

        public void setIs_oa(String is_oa) {
            this.is_oa = is_oa;
        }

        public void setIs_online(String is_online) {
            this.is_online = is_online;
        }

        public void setIs_praise(int is_praise) {
            this.is_praise = is_praise;
        }

        public void setIs_try(String is_try) {
            this.is_try = is_try;
        }

        public void setLecturer_avator(String lecturer_avator) {
            this.lecturer_avator = lecturer_avator;
        }

        public void setLecturer_award(String lecturer_award) {
            this.lecturer_award = lecturer_award;
        }

        public void setLecturer_id(String lecturer_id) {
            this.lecturer_id = lecturer_id;
        }

        public void setLecturer_intro(String lecturer_intro) {
            this.lecturer_intro = lecturer_intro;
        }

        public void setLecturer_name(String lecturer_name) {
            this.lecturer_name = lecturer_name;
        }

        public void setLecturer_phone(String lecturer_phone) {
            this.lecturer_phone = lecturer_phone;
        }

        public void setLecturer_title(String lecturer_title) {
            this.lecturer_title = lecturer_title;
        }

        public void setNow_price(String now_price) {
            this.now_price = now_price;
        }

        /**
         * Stores the value as given, including null or ""; the field itself can stay empty, and
         * only reads through getOpened_at see "0".
         */
        public void setOpened_at(String opened_at) {
            this.opened_at = opened_at;
        }

        public void setOpened_at_str(String opened_at_str) {
            this.opened_at_str = opened_at_str;
        }

        public void setPraise_num(String praise_num) {
            this.praise_num = praise_num;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setView_level(int view_level) {
            this.view_level = view_level;
        }
    }

    /**
     * Status part of the detail response. Unlike the DecBean in the comment list and point beans,
     * it has no success flag.
     */
    public static class DecBean  implements Serializable {
        /**
         * code :
         * msg :
         */

        private String code;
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
