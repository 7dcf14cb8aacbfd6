/*
 * Holds one page of a lesson-list response: a list of lesson summaries, an int total and a status
 * object. Each DataBean mirrors part of the lesson-detail data but with different field types. For
 * example, is_online and status are ints here and Strings in the detail bean, while is_live is the
 * reverse. getOpened_at replaces a null or empty value with "0", the same fallback used in the
 * detail bean. No class here implements Serializable.
 */
package com.selmeto.app.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * Neither this class nor its nested types implement Serializable, unlike the lesson-detail bean.
 */
public class MicroLessonsListBean {

    /**
     * data : [{"audio_url":"","closed_at":"","coin_price":"","course_id":"","cover":"","created_at":"","description":"","img_list":"","is_live":"","is_online":"","is_praise":"","lecturer_name":"","now_price":"","old_price":"","opened_at":0,"praise_num":"","status":"","title":""}]
     * dec : {"code":"","msg":""}
     * total : 0
     */

    private DecBean dec;
    /**
     * An int that reads 0 when never set, which is also the value shown in the sample payload, so
     * a missing total and a zero total look the same.
     */
    private int total;
    /**
     * Null until set; check it before iterating, because an empty page and a missing list are
     * different states.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public DecBean getDec() {
        return dec;
    }

    public int getTotal() {
        return total;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setDec(DecBean dec) {
        this.dec = dec;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class DataBean {
        /**
         * audio_url :
         * closed_at :
         * coin_price :
         * course_id :
         * cover :
         * created_at :
         * description :
         * img_list :
         * is_live :
         * is_online :
         * is_praise :
         * lecturer_name :
         * now_price :
         * old_price :
         * opened_at : 0
         * praise_num :
         * status :
         * title :
         */

        private String audio_url;
        private String closed_at;
        private String coin_price;
        /**
         * An int, the same type as course_id in the detail bean, so ids from a list entry can be
         * compared to a detail's id directly.
         */
        private int course_id;
        private String cover;
        private String created_at;
        private String description;
        private String img_list;
        /**
         * A String here but an int in the lesson-detail bean, so code that moves this flag between
         * the two needs a conversion.
         */
        private String is_live;
        /**
         * An int here while the detail bean keeps is_online as a String; it reads 0 when absent.
         */
        private int is_online;
        private String is_praise;
        private String lecturer_name;
        private String now_price;
        /**
         * Kept next to now_price, and both are Strings; any price arithmetic needs parsing and a
         * guard for null.
         */
        private String old_price;
        /**
         * Stored raw, where the sample shows a numeric 0; only the getter turns null or empty into
         * "0".
         */
        private String opened_at;
        private String praise_num;
        /**
         * An int that defaults to 0, while status is a String in the detail bean.
         */
        private int status;
        private String title;

        public String getAudio_url() {
            return audio_url;
        }

        public String getClosed_at() {
            return closed_at;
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

        public String getCreated_at() {
            return created_at;
        }

        public String getDescription() {
            return description;
        }

        public String getImg_list() {
            return img_list;
        }

        public String getIs_live() {
            return is_live;
        }

        public int getIs_online() {
            return is_online;
        }

        public String getIs_praise() {
            return is_praise;
        }

        public String getLecturer_name() {
            return lecturer_name;
        }

        public String getNow_price() {
            return now_price;
        }

        public String getOld_price() {
            return old_price;
        }

        /**
         * TextUtils.isEmpty covers both null and "". A missing or blank value therefore gives "0",
         * and anything else is returned unchanged. For example, null gives "0" and "1600" gives
         * "1600".
         */
        public String getOpened_at() {
            if (TextUtils.isEmpty(opened_at)) {
                return "0";
            }
            return opened_at;

        }

        public String getPraise_num() {
            return praise_num;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public void setClosed_at(String closed_at) {
            this.closed_at = closed_at;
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

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImg_list(String img_list) {
            this.img_list = img_list;
        }

        public void setIs_live(String is_live) {
            this.is_live = is_live;
        }

        public void setIs_online(int is_online) {
            this.is_online = is_online;
        }

        public void setIs_praise(String is_praise) {
            this.is_praise = is_praise;
        }

        public void setLecturer_name(String lecturer_name) {
            this.lecturer_name = lecturer_name;
        }

        public void setNow_price(String now_price) {
            this.now_price = now_price;
        }

        public void setOld_price(String old_price) {
            this.old_price = old_price;
        }

        public void setOpened_at(String opened_at) {
            this.opened_at = opened_at;
        }

        public void setPraise_num(String praise_num) {
            this.praise_num = praise_num;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class DecBean {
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
