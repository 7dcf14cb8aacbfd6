/*
 * Holds a result made of a DecBean status block, an int total and a List of DataBean course
 * records, all reached through plain getters and setters. total and the list are set
 * independently, so total need not equal data.size(); code that indexes into the list must be
 * bounded by data.size(), not by total. Each DataBean is a flat record whose fields are all
 * Strings except course_id, which is an int.
 */
package com.selmeto.app.bean;

import java.util.List;

public class UserHaveBuyMicroLessonBean {

    private DecBean dec;
    /**
     * Primitive, so it reads 0 before setTotal is called, the same as an explicit count of zero.
     */
    private int total;
    /**
     * Null until setData is called, which is not the same as an empty list; check for null before
     * iterating.
     */
    private List<DataBean> data;

    public DecBean getDec() {
        return dec;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Returns the stored reference itself, so adding to or removing from the returned list changes
     * this bean's contents.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setDec(DecBean dec) {
        this.dec = dec;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Keeps the caller's list reference, not a copy, so later changes to that list show through
     * getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DecBean {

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

    public static class DataBean {

        private String audio_url;
        private String closed_at;
        /**
         * coin_price and now_price are separate text values; nothing here compares them or picks
         * one over the other.
         */
        private String coin_price;
        /**
         * The one int field in DataBean, so it reads 0 when never set, while every other field,
         * prices and counts included, is a String that reads null.
         */
        private int course_id;
        private String cover;
        private String created_at;
        private String description;
        /**
         * Held as a single String; nothing here splits it into separate entries.
         */
        private String img_list;
        private String is_live;
        private String is_oa;
        private String is_online;
        private String is_praise;
        private String lecturer_name;
        private String now_price;
        /**
         * opened_at and opened_at_str are independent fields, and setting one never updates the
         * other.
         */
        private String opened_at;
        private String opened_at_str;
        private String praise_num;
        private String status;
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

        public String getIs_oa() {
            return is_oa;
        }

        public String getIs_online() {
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

        public String getOpened_at() {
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

        public void setIs_oa(String is_oa) {
            this.is_oa = is_oa;
        }

        public void setIs_online(String is_online) {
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
    }
}
