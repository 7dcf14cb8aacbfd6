/*
 * Holds one question-detail response as plain mutable objects. A top-level holder keeps a data
 * part and a dec status part. The data part nests one user, one qa record, one bestAnswer, a list
 * of answers and a list of forum names. Every leaf value except dec's success flag is a String, so
 * counts, ids, flags and times stay as text and a caller must parse them itself. No method
 * validates or converts anything: each setter stores the reference it is given and each getter
 * returns it unchanged. Readers walk from getData() or getDec() down through the nested beans and
 * must check each level for null.
 */
package com.selmeto.app.bean;

import java.util.List;

/**
 * Neither part is created eagerly, so a new instance returns null from both getters until setData
 * and setDec are called. Calling getDec().isSuccess() on an instance whose dec was never set
 * throws NullPointerException.
 */
public class QuestionDetailBean {

    /**
     * Payload part; its nested beans are reached through this one reference.
     */
    private DataBean data;
    /**
     * Status part (code, msg, success), kept apart from the payload so a caller can read the
     * outcome without touching data.
     */
    private DecBean dec;

    /**
     * Returns the stored reference itself, or null if setData was never called.
     */
    public DataBean getData() {
        return data;
    }

    public DecBean getDec() {
        return dec;
    }

    /**
     * Keeps the given object rather than a copy, so later changes made through the caller's
     * reference show up through getData().
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDec(DecBean dec) {
        this.dec = dec;
    }

    /**
     * Groups the question, its author, the chosen answer, the answer list and the forum names.
     * Each of its five fields is independent: nothing here checks that they refer to the same
     * qa_id or are filled together.
     */
    public static class DataBean {
        /**
         * Null until setUser is called; a DataBean can hold a qa with no user attached.
         */
        private UserBean user;
        /**
         * Holds the question record itself; its qa_id is not compared with the qa_id of bestAnswer
         * or of any answer in answerList.
         */
        private QaBean qa;
        /**
         * Stored apart from answerList, so the same answer can appear both here and in the list;
         * nothing removes duplicates.
         */
        private BestAnswerBean bestAnswer;
        /**
         * Null until setAnswerList is called. An empty list and a null list are distinct states,
         * and nothing converts one into the other, so code that loops over it must handle both.
         */
        private List<AnswerListBean> answerList;
        /**
         * Same null-versus-empty rule as answerList; order is whatever order the list was built
         * in.
         */
        private List<ForumNamesBean> forumNames;

        public UserBean getUser() {
            return user;
        }

        public QaBean getQa() {
            return qa;
        }

        public BestAnswerBean getBestAnswer() {
            return bestAnswer;
        }

        /**
         * Returns the live list, not a copy, so adding or removing entries through the returned
         * list changes this bean's contents.
         */
        public List<AnswerListBean> getAnswerList() {
            return answerList;
        }

        /**
         * Returns the live list; callers that only read should not modify it, because changes are
         * visible to every other holder of this DataBean.
         */
        public List<ForumNamesBean> getForumNames() {
            return forumNames;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public void setQa(QaBean qa) {
            this.qa = qa;
        }

        public void setBestAnswer(BestAnswerBean bestAnswer) {
            this.bestAnswer = bestAnswer;
        }

        /**
         * Keeps the caller's list instance; passing null clears the field back to its initial
         * state.
         */
        public void setAnswerList(List<AnswerListBean> answerList) {
            this.answerList = answerList;
        }

        /**
         * Keeps the caller's list instance as given, with no copy and no null check.
         */
        public void setForumNames(List<ForumNamesBean> forumNames) {
            this.forumNames = forumNames;
        }

        /**
         * Profile of the question's author. Each of its 49 fields is a String with one plain
         * getter and one plain setter, and none of them is checked or converted, so numeric, flag
         * and time values arrive and leave exactly as text.
         */
        public static class UserBean {
            private String award;
            private String sex;
            private String intro;
            private String user_face;
            private String address;
            private String nick_name;
            /**
             * Kept as text; code that compares levels numerically must parse it first, and
             * Integer.parseInt throws on null or non-numeric text.
             */
            private String user_level;
            private String user_type;
            private String wx_face_download;
            /**
             * Text, not a number: adding 10 to a value of "25" needs Integer.parseInt("25") + 10
             * to give 35, while string concatenation would give "2510".
             */
            private String user_points;
            private String wx_id;
            private String old_id;
            private String user_title;
            /**
             * This count and the next three are Strings, so sorting by them as text would put "9"
             * after "10"; parse them before comparing.
             */
            private String questions;
            private String answers;
            private String best;
            private String zan;
            private String industry_id;
            private String pub_read;
            private String pub_comment;
            /**
             * Kept as text, and stored separately from jieli_coin_frozen below; nothing here
             * combines or subtracts the two.
             */
            private String jieli_coin;
            /**
             * Independent of jieli_coin; any relation between the two values is left to callers.
             */
            private String jieli_coin_frozen;
            private String real_name;
            private String phone;
            private String remark;
            /**
             * The town, county, city and province ids and names below are stored as separate
             * fields; nothing keeps an id consistent with its matching name.
             */
            private String town_id;
            private String town_name;
            private String county_id;
            private String city_id;
            private String email;
            /**
             * Time values in this bean are plain Strings with no format enforced here; parsing
             * them needs the format used by whoever fills the bean.
             */
            private String add_time;
            private String interest_range;
            private String user_pass;
            private String follows;
            private String interest_type;
            private String works;
            private String join_activity;
            private String activity;
            private String login_time;
            private String user_name;
            private String sign_days;
            /**
             * A String rather than a boolean, so tests must use equals on the text; comparing with
             * == checks object identity and can fail for equal text.
             */
            private String is_deleted;
            private String birthday;
            /**
             * Held as text like the other fields; any numeric use needs parsing first.
             */
            private String new_msg;
            /**
             * Same field name as the qa's user_id; nothing in these classes checks that the two
             * match.
             */
            private String user_id;
            private String county_name;
            private String city_name;
            private String province_id;
            private String province_name;

            /**
             * Getters in this bean return the stored String or null; none of them supplies a
             * default such as an empty string.
             */
            public String getAward() {
                return award;
            }

            public String getSex() {
                return sex;
            }

            public String getIntro() {
                return intro;
            }

            public String getUser_face() {
                return user_face;
            }

            public String getAddress() {
                return address;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getUser_level() {
                return user_level;
            }

            public String getUser_type() {
                return user_type;
            }

            public String getWx_face_download() {
                return wx_face_download;
            }

            public String getUser_points() {
                return user_points;
            }

            public String getWx_id() {
                return wx_id;
            }

            public String getOld_id() {
                return old_id;
            }

            public String getUser_title() {
                return user_title;
            }

            public String getQuestions() {
                return questions;
            }

            public String getAnswers() {
                return answers;
            }

            public String getBest() {
                return best;
            }

            public String getZan() {
                return zan;
            }

            public String getIndustry_id() {
                return industry_id;
            }

            public String getPub_read() {
                return pub_read;
            }

            public String getPub_comment() {
                return pub_comment;
            }

            public String getJieli_coin() {
                return jieli_coin;
            }

            public String getJieli_coin_frozen() {
                return jieli_coin_frozen;
            }

            public String getReal_name() {
                return real_name;
            }

            public String getPhone() {
                return phone;
            }

            public String getRemark() {
                return remark;
            }

            public String getTown_id() {
                return town_id;
            }

            public String getTown_name() {
                return town_name;
            }

            public String getCounty_id() {
                return county_id;
            }

            public String getCity_id() {
                return city_id;
            }

            public String getEmail() {
                return email;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getInterest_range() {
                return interest_range;
            }

            public String getUser_pass() {
                return user_pass;
            }

            public String getFollows() {
                return follows;
            }

            public String getInterest_type() {
                return interest_type;
            }

            public String getWorks() {
                return works;
            }

            public String getJoin_activity() {
                return join_activity;
            }

            public String getActivity() {
                return activity;
            }

            public String getLogin_time() {
                return login_time;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getSign_days() {
                return sign_days;
            }

            public String getIs_deleted() {
                return is_deleted;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getNew_msg() {
                return new_msg;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getCounty_name() {
                return county_name;
            }

            public String getCity_name() {
                return city_name;
            }

            public String getProvince_id() {
                return province_id;
            }

            public String getProvince_name() {
                return province_name;
            }

            /**
             * Setters in this bean accept null and any text without checks, replacing whatever was
             * stored before.
             */
            public void setAward(String award) {
                this.award = award;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public void setUser_face(String user_face) {
                this.user_face = user_face;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public void setUser_level(String user_level) {
                this.user_level = user_level;
            }

            public void setUser_type(String user_type) {
                this.user_type = user_type;
            }

            public void setWx_face_download(String wx_face_download) {
                this.wx_face_download = wx_face_download;
            }

            public void setUser_points(String user_points) {
                this.user_points = user_points;
            }

            public void setWx_id(String wx_id) {
                this.wx_id = wx_id;
            }

            public void setOld_id(String old_id) {
                this.old_id = old_id;
            }

            public void setUser_title(String user_title) {
                this.user_title = user_title;
            }

            public void setQuestions(String questions) {
                this.questions = questions;
            }

            public void setAnswers(String answers) {
                this.answers = answers;
            }

            public void setBest(String best) {
                this.best = best;
            }

            public void setZan(String zan) {
                this.zan = zan;
            }

            public void setIndustry_id(String industry_id) {
                this.industry_id = industry_id;
            }

            public void setPub_read(String pub_read) {
                this.pub_read = pub_read;
            }

            public void setPub_comment(String pub_comment) {
                this.pub_comment = pub_comment;
            }

            public void setJieli_coin(String jieli_coin) {
                this.jieli_coin = jieli_coin;
            }

            public void setJieli_coin_frozen(String jieli_coin_frozen) {
                this.jieli_coin_frozen = jieli_coin_frozen;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setTown_id(String town_id) {
                this.town_id = town_id;
            }

            public void setTown_name(String town_name) {
                this.town_name = town_name;
            }

            public void setCounty_id(String county_id) {
                this.county_id = county_id;
            }

            public void setCity_id(String city_id) {
                this.city_id = city_id;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public void setInterest_range(String interest_range) {
                this.interest_range = interest_range;
            }

            public void setUser_pass(String user_pass) {
                this.user_pass = user_pass;
            }

            public void setFollows(String follows) {
                this.follows = follows;
            }

            public void setInterest_type(String interest_type) {
                this.interest_type = interest_type;
            }

            public void setWorks(String works) {
                this.works = works;
            }

            public void setJoin_activity(String join_activity) {
                this.join_activity = join_activity;
            }

            public void setActivity(String activity) {
                this.activity = activity;
            }

            public void setLogin_time(String login_time) {
                this.login_time = login_time;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public void setSign_days(String sign_days) {
                this.sign_days = sign_days;
            }

            public void setIs_deleted(String is_deleted) {
                this.is_deleted = is_deleted;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public void setNew_msg(String new_msg) {
                this.new_msg = new_msg;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setCounty_name(String county_name) {
                this.county_name = county_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }

            public void setProvince_id(String province_id) {
                this.province_id = province_id;
            }

            public void setProvince_name(String province_name) {
                this.province_name = province_name;
            }
        }

        /**
         * Question record. Twenty-four of its fields are Strings with a getter and a setter each;
         * isEnd is the only field whose type is a nested bean.
         */
        public static class QaBean {
            private String user_id;
            private String add_time;
            /**
             * Status and audit values are plain text; nothing here limits them to a fixed set.
             */
            private String status;
            /**
             * Text flag, so compare it with equals rather than ==.
             */
            private String is_deleted;
            private String content;
            private String courses_id;
            private String recent_answer_time;
            /**
             * Is_hot and is_top are text flags stored independently; nothing prevents both from
             * being set at once.
             */
            private String is_hot;
            private String is_top;
            private String edit_time;
            /**
             * Counters such as views and follows are Strings; parse them before doing arithmetic,
             * as Integer.parseInt throws on null or non-numeric input.
             */
            private String views;
            private String follows;
            private String jieli_coin;
            private String user_ip;
            private String user_city;
            /**
             * Not linked to DataBean's answerList; nothing in these classes keeps this count equal
             * to getAnswerList().size().
             */
            private String answer_count;
            /**
             * The key that bestAnswer, each answer and IsEndBean also carry under the same name;
             * none of these beans checks that the values agree.
             */
            private String qa_id;
            private String qa_title;
            private String audit_status;
            private String audit_reason;
            /**
             * Held as one String while DataBean keeps forumNames as a list; nothing here splits
             * this value or matches it against those entries.
             */
            private String forum_ids;
            /**
             * Text flag with no boolean conversion; callers decide how to read it.
             */
            private String isfav;
            /**
             * Set on the question independently of the is_best fields on the answers.
             */
            private String is_best;
            /**
             * Nested object rather than text; it holds only a qa_id of its own.
             */
            private IsEndBean isEnd;
            /**
             * Kept as a single String; these classes do not split it into parts.
             */
            private String imgs;

            public String getUser_id() {
                return user_id;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getStatus() {
                return status;
            }

            public String getIs_deleted() {
                return is_deleted;
            }

            public String getContent() {
                return content;
            }

            public String getCourses_id() {
                return courses_id;
            }

            public String getRecent_answer_time() {
                return recent_answer_time;
            }

            public String getIs_hot() {
                return is_hot;
            }

            public String getIs_top() {
                return is_top;
            }

            public String getEdit_time() {
                return edit_time;
            }

            public String getViews() {
                return views;
            }

            public String getFollows() {
                return follows;
            }

            public String getJieli_coin() {
                return jieli_coin;
            }

            public String getUser_ip() {
                return user_ip;
            }

            public String getUser_city() {
                return user_city;
            }

            public String getAnswer_count() {
                return answer_count;
            }

            public String getQa_id() {
                return qa_id;
            }

            public String getQa_title() {
                return qa_title;
            }

            public String getAudit_status() {
                return audit_status;
            }

            public String getAudit_reason() {
                return audit_reason;
            }

            public String getForum_ids() {
                return forum_ids;
            }

            public String getIsfav() {
                return isfav;
            }

            public String getIs_best() {
                return is_best;
            }

            public String getImgs() {
                return imgs;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setIs_deleted(String is_deleted) {
                this.is_deleted = is_deleted;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCourses_id(String courses_id) {
                this.courses_id = courses_id;
            }

            public void setRecent_answer_time(String recent_answer_time) {
                this.recent_answer_time = recent_answer_time;
            }

            public void setIs_hot(String is_hot) {
                this.is_hot = is_hot;
            }

            public void setIs_top(String is_top) {
                this.is_top = is_top;
            }

            public void setEdit_time(String edit_time) {
                this.edit_time = edit_time;
            }

            public void setViews(String views) {
                this.views = views;
            }

            public void setFollows(String follows) {
                this.follows = follows;
            }

            public void setJieli_coin(String jieli_coin) {
                this.jieli_coin = jieli_coin;
            }

            public void setUser_ip(String user_ip) {
                this.user_ip = user_ip;
            }

            public void setUser_city(String user_city) {
                this.user_city = user_city;
            }

            public void setAnswer_count(String answer_count) {
                this.answer_count = answer_count;
            }

            public void setQa_id(String qa_id) {
                this.qa_id = qa_id;
            }

            public void setQa_title(String qa_title) {
                this.qa_title = qa_title;
            }

            public void setAudit_status(String audit_status) {
                this.audit_status = audit_status;
            }

            public void setAudit_reason(String audit_reason) {
                this.audit_reason = audit_reason;
            }

            public void setForum_ids(String forum_ids) {
                this.forum_ids = forum_ids;
            }

            public void setIsfav(String isfav) {
                this.isfav = isfav;
            }

            public void setIs_best(String is_best) {
                this.is_best = is_best;
            }

            public void setImgs(String imgs) {
                this.imgs = imgs;
            }

            /**
             * Wraps a single qa_id String; it is the only nested bean inside QaBean.
             */
            public static class IsEndBean {
                private String qa_id;

                public String getQa_id() {
                    return qa_id;
                }

                public void setQa_id(String qa_id) {
                    this.qa_id = qa_id;
                }
            }
        }

        /**
         * The chosen answer, stored outside answerList. Its 20 fields match AnswerListBean's 22
         * minus is_focus and is_zan. The two classes share no supertype, so moving an answer from
         * one form to the other means copying each field by hand.
         */
        public static class BestAnswerBean {
            private String user_id;
            private String user_name;
            /**
             * Time kept as text, with no format enforced.
             */
            private String add_time;
            private String is_deleted;
            private String content;
            /**
             * Expected to match the question's qa_id, but nothing here enforces that.
             */
            private String qa_id;

            /**
             * Each getter here returns the stored String or null, never a default value.
             */
            public String getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getIs_deleted() {
                return is_deleted;
            }

            public String getContent() {
                return content;
            }

            public String getQa_id() {
                return qa_id;
            }

            public String getZan() {
                return zan;
            }

            public String getUser_level() {
                return user_level;
            }

            public String getUser_type() {
                return user_type;
            }

            public String getUser_face() {
                return user_face;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getComment_count() {
                return comment_count;
            }

            public String getAnswer_id() {
                return answer_id;
            }

            public String getQa_title() {
                return qa_title;
            }

            public String getAudit_status() {
                return audit_status;
            }

            public String getAudit_reason() {
                return audit_reason;
            }

            public String getIs_best() {
                return is_best;
            }

            public String getAppend_answer_time() {
                return append_answer_time;
            }

            public String getAppend_qa_time() {
                return append_qa_time;
            }

            public String getReal_name() {
                return real_name;
            }

            /**
             * These fields are declared below the getters that read them; field order inside a
             * class has no effect on those methods.
             */
            private String zan;
            private String user_level;
            private String user_type;
            private String user_face;
            private String nick_name;
            /**
             * Count kept as text; parse it before doing arithmetic.
             */
            private String comment_count;
            private String answer_id;
            private String qa_title;
            private String audit_status;
            private String audit_reason;
            /**
             * Stored independently of QaBean's is_best and of the is_best on list entries.
             */
            private String is_best;
            private String append_answer_time;
            private String append_qa_time;
            private String real_name;

            /**
             * Setters here store any text or null without checks, overwriting the previous value.
             */
            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public void setIs_deleted(String is_deleted) {
                this.is_deleted = is_deleted;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setQa_id(String qa_id) {
                this.qa_id = qa_id;
            }

            public void setZan(String zan) {
                this.zan = zan;
            }

            public void setUser_level(String user_level) {
                this.user_level = user_level;
            }

            public void setUser_type(String user_type) {
                this.user_type = user_type;
            }

            public void setUser_face(String user_face) {
                this.user_face = user_face;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public void setComment_count(String comment_count) {
                this.comment_count = comment_count;
            }

            public void setAnswer_id(String answer_id) {
                this.answer_id = answer_id;
            }

            public void setQa_title(String qa_title) {
                this.qa_title = qa_title;
            }

            public void setAudit_status(String audit_status) {
                this.audit_status = audit_status;
            }

            public void setAudit_reason(String audit_reason) {
                this.audit_reason = audit_reason;
            }

            public void setIs_best(String is_best) {
                this.is_best = is_best;
            }

            public void setAppend_answer_time(String append_answer_time) {
                this.append_answer_time = append_answer_time;
            }

            public void setAppend_qa_time(String append_qa_time) {
                this.append_qa_time = append_qa_time;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }
        }

        /**
         * One entry of DataBean's answer list. It carries is_focus and is_zan, which
         * BestAnswerBean lacks, so those two values are available only for answers taken from the
         * list.
         */
        public static class AnswerListBean {
            private String user_id;
            private String user_name;
            private String add_time;
            private String is_deleted;
            /**
             * Text flag, read per answer; compare with equals.
             */
            private String is_focus;
            private String content;
            private String qa_id;
            /**
             * Per-answer text flag, stored apart from the zan count below; nothing keeps the two
             * in step.
             */
            private String is_zan;
            /**
             * Count as text; "7" must be parsed to 7 before it can be incremented to 8.
             */
            private String zan;
            private String user_level;
            private String user_type;
            private String user_face;
            private String nick_name;
            /**
             * Text count; not checked against any comment list, since none is stored here.
             */
            private String comment_count;
            private String answer_id;
            private String qa_title;
            private String audit_status;
            private String audit_reason;
            /**
             * Per-entry text flag; nothing ties it to the separate bestAnswer object, so both may
             * describe the same answer.
             */
            private String is_best;
            /**
             * Time stored as text with no format enforced here.
             */
            private String append_answer_time;
            private String append_qa_time;
            private String real_name;

            /**
             * Getters return the stored reference or null and never substitute a default.
             */
            public String getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getIs_deleted() {
                return is_deleted;
            }

            public String getIs_focus() {
                return is_focus;
            }

            public String getContent() {
                return content;
            }

            public String getQa_id() {
                return qa_id;
            }

            public String getIs_zan() {
                return is_zan;
            }

            public String getZan() {
                return zan;
            }

            public String getUser_level() {
                return user_level;
            }

            public String getUser_type() {
                return user_type;
            }

            public String getUser_face() {
                return user_face;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getComment_count() {
                return comment_count;
            }

            public String getAnswer_id() {
                return answer_id;
            }

            public String getQa_title() {
                return qa_title;
            }

            public String getAudit_status() {
                return audit_status;
            }

            public String getAudit_reason() {
                return audit_reason;
            }

            public String getIs_best() {
                return is_best;
            }

            public String getAppend_answer_time() {
                return append_answer_time;
            }

            public String getAppend_qa_time() {
                return append_qa_time;
            }

            public String getReal_name() {
                return real_name;
            }

            /**
             * Setters accept null and any text, replacing the previous value with no validation.
             */
            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public void setIs_deleted(String is_deleted) {
                this.is_deleted = is_deleted;
            }

            public void setIs_focus(String is_focus) {
                this.is_focus = is_focus;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setQa_id(String qa_id) {
                this.qa_id = qa_id;
            }

            public void setIs_zan(String is_zan) {
                this.is_zan = is_zan;
            }

            public void setZan(String zan) {
                this.zan = zan;
            }

            public void setUser_level(String user_level) {
                this.user_level = user_level;
            }

            public void setUser_type(String user_type) {
                this.user_type = user_type;
            }

            public void setUser_face(String user_face) {
                this.user_face = user_face;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public void setComment_count(String comment_count) {
                this.comment_count = comment_count;
            }

            public void setAnswer_id(String answer_id) {
                this.answer_id = answer_id;
            }

            public void setQa_title(String qa_title) {
                this.qa_title = qa_title;
            }

            public void setAudit_status(String audit_status) {
                this.audit_status = audit_status;
            }

            public void setAudit_reason(String audit_reason) {
                this.audit_reason = audit_reason;
            }

            public void setIs_best(String is_best) {
                this.is_best = is_best;
            }

            public void setAppend_answer_time(String append_answer_time) {
                this.append_answer_time = append_answer_time;
            }

            public void setAppend_qa_time(String append_qa_time) {
                this.append_qa_time = append_qa_time;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }
        }

        /**
         * One id and name pair; the list holding these entries keeps whatever order it was given.
         */
        public static class ForumNamesBean {
            /**
             * Not checked against QaBean's forum_ids text.
             */
            private String forum_id;
            private String forum_name;

            public String getForum_id() {
                return forum_id;
            }

            public String getForum_name() {
                return forum_name;
            }

            public void setForum_id(String forum_id) {
                this.forum_id = forum_id;
            }

            public void setForum_name(String forum_name) {
                this.forum_name = forum_name;
            }
        }
    }

    /**
     * Outcome part of the response, separate from the payload.
     */
    public static class DecBean {
        /**
         * Kept as text rather than a number, so compare codes with equals.
         */
        private String code;
        /**
         * Free text with no fixed set of values here.
         */
        private String msg;
        /**
         * A primitive, so it is never null: a DecBean whose setter was never called reports false.
         */
        private boolean success;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        /**
         * Named in the is-form used for boolean getters; there is no getSuccess method.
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

        /**
         * Overwrites the flag; the code and msg fields are not changed along with it.
         */
        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
