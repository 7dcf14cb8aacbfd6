/*
 * Holds a user record (DataBean) and a status block (DecBean) under one outer object, and all
 * three classes implement Serializable, so the whole tree can be written with Java object
 * serialization. No method does more than store or return a field. Each DataBean field is a String
 * except u_token_expire, an int that reads 0 until it is set. No class declares a
 * serialVersionUID, so Java derives one from each class's structure. Adding, removing or retyping
 * a field therefore makes data serialized before the change fail to deserialize with
 * InvalidClassException.
 */
package com.selmeto.app.bean;

import java.io.Serializable;

/**
 * Serialization of the outer object works only because DataBean and DecBean also implement
 * Serializable; a non-serializable field type here would make writeObject throw
 * NotSerializableException.
 */
public class UserBean implements Serializable {

    /**
     * Null until setData is called; serialization writes the null as-is, so a deserialized copy
     * keeps it.
     */
    private DataBean data;
    private DecBean dec;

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
     * Static nested, so serializing it carries no hidden reference to an outer UserBean, and it
     * can be serialized on its own.
     */
    public static class DataBean implements Serializable{

        /**
         * Accessor names copy the field names underscore for underscore, as getAdd_time does for
         * add_time, so camel-case getters such as getAddTime do not exist.
         */
        private String activity;
        private String add_time;
        private String address;
        private String answers;
        private String best;
        private String birthday;
        /**
         * Location is split into id and name pairs for each level: province, city, county and
         * town. The two halves of each pair are set separately, and nothing here keeps them
         * consistent.
         */
        private String city_id;
        private String city_name;
        private String county_id;
        private String county_name;
        private String email;
        private String follows;
        private String footprint;
        private String industry_id;
        private String interest_range;
        private String interest_type;
        private String intro;
        /**
         * is_deleted, is_phone and is_sms are Strings, not booleans, so tests must compare text
         * with equals. An unset flag is null: calling flag.equals(x) then throws
         * NullPointerException, while CONSTANT.equals(flag) returns false.
         */
        private String is_deleted;
        private String is_phone;
        private String is_sms;
        /**
         * jieli_coin and jieli_coin_frozen are two separate text values; nothing here derives one
         * from the other or checks how they relate, and parsing either when null throws.
         */
        private String jieli_coin;
        private String jieli_coin_frozen;
        private String join_activity;
        private String login_time;
        private String new_msg;
        private String nick_name;
        private String old_id;
        private String phone;
        private String province_id;
        private String province_name;
        private String pub_comment;
        private String pub_read;
        private String questions;
        private String real_name;
        private String remark;
        private String school;
        private String sex;
        private String sign_days;
        private String town_id;
        private String town_name;
        /**
         * The token and its expiry are set by separate setters, so a caller replacing the token
         * must also set u_token_expire or the old expiry stays attached.
         */
        private String u_token;
        /**
         * The only primitive in DataBean: it reads 0 when never set, which cannot be told apart
         * from an explicit zero.
         */
        private int u_token_expire;
        private String user_face;
        private String user_id;
        private String user_level;
        private String user_name;
        /**
         * Stored like any other String and not transient, so it is included when the object is
         * serialized.
         */
        private String user_pass;
        private String user_points;
        private String user_title;
        private String user_type;
        private String wx_face_download;
        private String wx_id;
        private String zan;

        public String getActivity() {
            return activity;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getAddress() {
            return address;
        }

        public String getAnswers() {
            return answers;
        }

        public String getBest() {
            return best;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getCounty_id() {
            return county_id;
        }

        public String getCounty_name() {
            return county_name;
        }

        public String getEmail() {
            return email;
        }

        public String getFollows() {
            return follows;
        }

        public String getFootprint() {
            return footprint;
        }

        public String getIndustry_id() {
            return industry_id;
        }

        public String getInterest_range() {
            return interest_range;
        }

        public String getInterest_type() {
            return interest_type;
        }

        public String getIntro() {
            return intro;
        }

        public String getIs_deleted() {
            return is_deleted;
        }

        public String getIs_phone() {
            return is_phone;
        }

        public String getIs_sms() {
            return is_sms;
        }

        public String getJieli_coin() {
            return jieli_coin;
        }

        public String getJieli_coin_frozen() {
            return jieli_coin_frozen;
        }

        public String getJoin_activity() {
            return join_activity;
        }

        public String getLogin_time() {
            return login_time;
        }

        public String getNew_msg() {
            return new_msg;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getOld_id() {
            return old_id;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince_id() {
            return province_id;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getPub_comment() {
            return pub_comment;
        }

        public String getPub_read() {
            return pub_read;
        }

        public String getQuestions() {
            return questions;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getRemark() {
            return remark;
        }

        public String getSchool() {
            return school;
        }

        public String getSex() {
            return sex;
        }

        public String getSign_days() {
            return sign_days;
        }

        public String getTown_id() {
            return town_id;
        }

        public String getTown_name() {
            return town_name;
        }

        public String getU_token() {
            return u_token;
        }

        /**
         * Returns the raw int; nothing here converts it to a time or compares it with a clock.
         */
        public int getU_token_expire() {
            return u_token_expire;
        }

        public String getUser_face() {
            return user_face;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_level() {
            return user_level;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_pass() {
            return user_pass;
        }

        public String getUser_points() {
            return user_points;
        }

        public String getUser_title() {
            return user_title;
        }

        public String getUser_type() {
            return user_type;
        }

        public String getWx_face_download() {
            return wx_face_download;
        }

        public String getWx_id() {
            return wx_id;
        }

        public String getZan() {
            return zan;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAnswers(String answers) {
            this.answers = answers;
        }

        public void setBest(String best) {
            this.best = best;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public void setCounty_id(String county_id) {
            this.county_id = county_id;
        }

        public void setCounty_name(String county_name) {
            this.county_name = county_name;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFollows(String follows) {
            this.follows = follows;
        }

        public void setFootprint(String footprint) {
            this.footprint = footprint;
        }

        public void setIndustry_id(String industry_id) {
            this.industry_id = industry_id;
        }

        public void setInterest_range(String interest_range) {
            this.interest_range = interest_range;
        }

        public void setInterest_type(String interest_type) {
            this.interest_type = interest_type;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setIs_deleted(String is_deleted) {
            this.is_deleted = is_deleted;
        }

        public void setIs_phone(String is_phone) {
            this.is_phone = is_phone;
        }

        public void setIs_sms(String is_sms) {
            this.is_sms = is_sms;
        }

        public void setJieli_coin(String jieli_coin) {
            this.jieli_coin = jieli_coin;
        }

        public void setJieli_coin_frozen(String jieli_coin_frozen) {
            this.jieli_coin_frozen = jieli_coin_frozen;
        }

        public void setJoin_activity(String join_activity) {
            this.join_activity = join_activity;
        }

        public void setLogin_time(String login_time) {
            this.login_time = login_time;
        }

        public void setNew_msg(String new_msg) {
            this.new_msg = new_msg;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setOld_id(String old_id) {
            this.old_id = old_id;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setProvince_id(String province_id) {
            this.province_id = province_id;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public void setPub_comment(String pub_comment) {
            this.pub_comment = pub_comment;
        }

        public void setPub_read(String pub_read) {
            this.pub_read = pub_read;
        }

        public void setQuestions(String questions) {
            this.questions = questions;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setSign_days(String sign_days) {
            this.sign_days = sign_days;
        }

        public void setTown_id(String town_id) {
            this.town_id = town_id;
        }

        public void setTown_name(String town_name) {
            this.town_name = town_name;
        }

        public void setU_token(String u_token) {
            this.u_token = u_token;
        }

        public void setU_token_expire(int u_token_expire) {
            this.u_token_expire = u_token_expire;
        }

        public void setUser_face(String user_face) {
            this.user_face = user_face;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUser_level(String user_level) {
            this.user_level = user_level;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setUser_pass(String user_pass) {
            this.user_pass = user_pass;
        }

        public void setUser_points(String user_points) {
            this.user_points = user_points;
        }

        public void setUser_title(String user_title) {
            this.user_title = user_title;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public void setWx_face_download(String wx_face_download) {
            this.wx_face_download = wx_face_download;
        }

        public void setWx_id(String wx_id) {
            this.wx_id = wx_id;
        }

        public void setZan(String zan) {
            this.zan = zan;
        }
    }

    /**
     * Holds only code and msg. Unlike the status blocks in SendChatTextMsgBean and ShareBean, it
     * has no success flag, so callers must judge the outcome from code or msg themselves.
     */
    public static class DecBean implements Serializable{

        /**
         * Both fields are null until set, and serialization keeps them null.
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
