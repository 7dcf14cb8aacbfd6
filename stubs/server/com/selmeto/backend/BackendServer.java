// Stand-in for the app's own backend (the PHP, Java and upload hosts that networkutils/APIService calls),
// which can't be had: an HTTP server on 127.0.0.1, run inside the test JVM by the tests and the start command,
// not part of the app. Its state is seeded from stubs/server/backend.json and changes as the app calls it.
package com.selmeto.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class BackendServer {
    private static final String OK = "000000";

    private interface Endpoint {
        JsonObject answer(Map<String, String> q, JsonObject session);
    }

    /** A refusal: the reply carries this code and message and no data. */
    private static class Refused extends RuntimeException {
        final String code;

        Refused(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final JsonObject db;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Random random = new Random();
    private final Map<String, byte[]> files = new HashMap<>();

    /** Starts a server on a free local port, seeded afresh from the data file. */
    public static BackendServer start() throws IOException {
        return new BackendServer();
    }

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Addresses in the data file that this server itself serves are written from {host}.
        db = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/backend.json")),
                StandardCharsets.UTF_8).replace("{host}", url())).getAsJsonObject();
        signIn();
        home();
        listsAndSearch();
        courseDetail();
        questionsAndAnswers();
        myLists();
        myAccount();
        askQuestion();
        player();
        chatRoom();
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Test hook: the SMS code last sent to this phone and not yet used, or null. */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    private void signIn() {
        endpoints.put("/common/msg/send", (q, s) -> sendCode(q.get("u_phone")));
        endpoints.put("/send/sms", (q, s) -> sendCode(q.get("u_phone")));
        endpoints.put("/oauth/pwd", (q, s) -> {
            JsonObject user = user("phone", q.get("u_phone"));
            user = user != null ? user : user("user_name", q.get("u_phone"));
            if (user == null) {
                throw new Refused("060010", "账号未注册");
            }
            if (!str(user, "password").equals(password(q.get("u_pwd")))) {
                throw new Refused("060011", "密码错误");
            }
            return reply(OK, "登录成功", session(user));
        });
        endpoints.put("/oauth/verify", (q, s) -> {
            JsonObject user = registered(q.get("u_phone"));
            useCode(q.get("u_phone"), q.get("u_random"));
            return reply(OK, "登录成功", session(user));
        });
        endpoints.put("/oauth/register", (q, s) -> {
            if (user("phone", phone(q.get("u_phone"))) != null) {
                throw new Refused("060015", "手机号已存在");
            }
            String password = password(q.get("u_pwd"));
            useCode(q.get("u_phone"), q.get("u_random"));
            newUser(q.get("u_phone")).addProperty("password", password);
            return reply(OK, "注册成功", null);
        });
        endpoints.put("/user/resetpwd", (q, s) -> {
            JsonObject user = registered(q.get("u_phone"));
            String password = password(q.get("new_pwd"));
            useCode(q.get("u_phone"), q.get("u_random"));
            user.addProperty("password", password);
            return reply(OK, "密码已重置", null);
        });
        endpoints.put("/auth/app", (q, s) -> {
            JsonObject user = thirdUser(q.get("type"), q.get("openid"));
            return user == null ? reply("3", "请绑定手机号", null) : reply("4", "登录成功", session(user));
        });
        endpoints.put("/auth/appRegister", (q, s) -> {
            useCode(phone(q.get("phone")), q.get("code"));
            JsonObject user = user("phone", q.get("phone"));
            if (user == null) {
                user = newUser(q.get("phone"));
                user.addProperty("nick_name", q.get("nickname"));
                user.addProperty("sex", q.get("sex"));
                user.addProperty("user_face", q.get("user_face"));
            }
            JsonObject third = new JsonObject();
            third.addProperty("type", q.get("type"));
            third.addProperty("openid", q.get("openid"));
            user.getAsJsonArray("third").add(third);
            return reply("2", "绑定成功", session(user));
        });
        endpoints.put("/user/bindingMobile", (q, s) -> {
            JsonObject user = user("user_id", q.get("login_user"));
            if (user == null) {
                throw new Refused("060010", "账号未注册");
            }
            JsonObject owner = user("phone", phone(q.get("u_phone")));
            if (owner != null && owner != user) {
                throw new Refused("060015", "手机号已存在");
            }
            useCode(q.get("u_phone"), q.get("code"));
            user.addProperty("phone", q.get("u_phone"));
            user.addProperty("is_phone", "1");
            // Signed in as this account (changing the phone) it answers 000000; during sign-in, before any session of it, 2.
            return reply(user == s ? OK : "2", "绑定成功", null);
        });
    }

    private void home() {
        JsonArray lessons = db.getAsJsonArray("lessons");
        endpoints.put("/courses/recomlist", (q, s) -> reply(OK, "ok", page(lessons, q, l -> true)));
        endpoints.put("/courses/good", (q, s) -> reply(OK, "ok", page(lessons, q, l -> l.get("good").getAsBoolean())));
        endpoints.put("/courses/user", (q, s) -> {
            JsonArray bought = signedIn(s).getAsJsonArray("bought");
            return reply(OK, "ok", page(lessons, q, l -> bought.contains(l.get("course_id"))));
        });
        endpoints.put("/courses/lecturer", (q, s) -> {
            String lecturer = str(signedIn(s), "user_id");
            return reply(OK, "ok", page(lessons, q, l -> str(l, "lecturer_id").equals(lecturer)));
        });
        endpoints.put("/answer/list", (q, s) -> {
            JsonArray questions = sorted(db.getAsJsonArray("questions"), "hot".equals(q.get("order")) ? "follows" : "add_time");
            return reply(OK, "ok", page(questions, q,
                    a -> (empty(q.get("follow_id")) || channels(a).contains(q.get("follow_id")))
                            && str(a, "qa_title").contains(q.getOrDefault("qa_title", ""))));
        });
        endpoints.put("/courses/clist", (q, s) -> {
            signedIn(s);
            return reply(OK, "ok", page(lessons, q, l -> str(l, "c_id").equals(q.get("c_id"))
                    && str(l, "title").contains(q.getOrDefault("keyword", ""))));
        });
        endpoints.put("/classify/we/user", (q, s) -> {
            JsonArray followed = account(q.get("login_user")).getAsJsonArray("micro_classes");
            return reply(OK, "ok", page(db.getAsJsonArray("categories"), q, c -> followed.contains(c.get("c_id"))));
        });
        endpoints.put("/classify/getNavigate", (q, s) -> {
            JsonArray followed = account(q.get("login_user")).getAsJsonArray("qa_follows");
            return reply(OK, "ok", page(db.getAsJsonArray("qa_categories"), q, c -> followed.contains(c.get("follow_id"))));
        });
        endpoints.put("/user/info", (q, s) -> reply(OK, "ok", profile(account(q.get("login_user")))));
    }

    private void listsAndSearch() {
        endpoints.put("/courses/keys/hot", (q, s) -> reply(OK, "ok", db.getAsJsonArray("course_keys")));
        endpoints.put("/answer/keys/hot", (q, s) -> reply(OK, "ok", db.getAsJsonArray("answer_keys")));
        endpoints.put("/courses/list", (q, s) -> reply(OK, "ok", page(db.getAsJsonArray("lessons"), q,
                l -> str(l, "title").contains(q.getOrDefault("keyword", "")))));
        JsonArray categories = db.getAsJsonArray("categories");
        endpoints.put("/classify/we/first", (q, s) -> reply(OK, "ok", categories));
        endpoints.put("/classify/we/user/edit", (q, s) -> {
            toggle(account(q.get("login_user")).getAsJsonArray("micro_classes"), categories, "c_id", q.get("c_id"));
            return reply(OK, "ok", null);
        });
        JsonArray qaCategories = db.getAsJsonArray("qa_categories");
        endpoints.put("/classify/getAttention", (q, s) -> {
            JsonArray followed = account(q.get("login_user")).getAsJsonArray("qa_follows");
            JsonObject data = new JsonObject();
            data.add("focus", page(qaCategories, q, c -> followed.contains(c.get("follow_id"))));
            data.add("list", page(qaCategories, q, c -> !followed.contains(c.get("follow_id"))));
            return reply(OK, "ok", data);
        });
        endpoints.put("/classify/update", (q, s) -> {
            toggle(account(q.get("login_user")).getAsJsonArray("qa_follows"), qaCategories, "follow_id", q.get("follow_id"));
            return reply(OK, "ok", null);
        });
    }

    private void courseDetail() {
        JsonArray lessons = db.getAsJsonArray("lessons");
        JsonArray comments = db.getAsJsonArray("course_comments");
        endpoints.put("/courses/detail", (q, s) -> reply(OK, "ok", detail(lesson(q.get("course_id")), caller(q, s))));
        endpoints.put("/courses/similar", (q, s) -> {
            JsonObject lesson = lesson(q.get("course_id"));
            JsonObject user = user("user_id", q.get("login_user"));
            JsonArray similar = new JsonArray();
            for (JsonElement c : page(lessons, q, l -> l != lesson && str(l, "c_id").equals(str(lesson, "c_id")))) {
                JsonObject card = copy(c.getAsJsonObject(), "course_id", "cover", "img_list", "title", "lecturer_name", "now_price", "is_oa", "status");
                card.addProperty("is_buy", bought(user, c.getAsJsonObject()));
                card.add("is_live", c.getAsJsonObject().get("is_online"));
                similar.add(card);
            }
            return reply(OK, "ok", similar);
        });
        endpoints.put("/courses/course/praise", (q, s) -> mark("course_praises", caller(q, s), "course_id", courseId(q), true, "点赞成功"));
        endpoints.put("/courses/course/unpraise", (q, s) -> mark("course_praises", caller(q, s), "course_id", courseId(q), false, "已取消点赞"));
        endpoints.put("/courses/favorite", (q, s) -> mark("course_favorites", caller(q, s), "course_id", courseId(q), true, "收藏成功"));
        endpoints.put("/courses/unfavorite", (q, s) -> mark("course_favorites", caller(q, s), "course_id", courseId(q), false, "取消收藏"));
        endpoints.put("/courses/comments/hot", (q, s) -> {
            String course = courseId(q);
            List<JsonElement> top = new ArrayList<>();
            sorted(comments, "comment_id").forEach(c -> {
                if (str(c.getAsJsonObject(), "course_id").equals(course) && str(c.getAsJsonObject(), "parent_id").equals("0")) {
                    top.add(c);
                }
            });
            top.sort(Comparator.comparingInt((JsonElement c) -> count("comment_praises", "comment_id", str(c.getAsJsonObject(), "comment_id"))).reversed());
            JsonArray hot = new JsonArray();
            top.stream().limit(3).forEach(c -> hot.add(comment(c.getAsJsonObject(), q.get("login_user"))));
            JsonObject reply = reply(OK, "ok", hot);
            reply.addProperty("overplus", String.valueOf(top.size() - hot.size()));
            return reply;
        });
        endpoints.put("/courses/comments", (q, s) -> {
            String course = courseId(q), me = str(caller(q, s), "user_id");
            JsonArray all = new JsonArray();
            page(sorted(comments, "comment_id"), q, c -> str(c, "course_id").equals(course) && str(c, "parent_id").equals("0"))
                    .forEach(c -> all.add(comment(c.getAsJsonObject(), me)));
            return reply(OK, "ok", all);
        });
        endpoints.put("/courses/comments/children", (q, s) -> {
            String me = str(caller(q, s), "user_id");
            JsonArray replies = new JsonArray();
            page(comments, q, c -> str(c, "parent_id").equals(q.get("comment_id"))).forEach(c -> replies.add(comment(c.getAsJsonObject(), me)));
            return reply(OK, "ok", replies);
        });
        endpoints.put("/courses/comment", (q, s) -> {
            JsonObject user = caller(q, s);
            String course = courseId(q), parent = "0", others = "0";
            if (empty(q.get("content")) || q.get("content").trim().isEmpty()) {
                throw new Refused("070003", "评论内容不能为空");
            }
            if (!"0".equals(q.get("comment_id"))) {
                JsonObject to = find("course_comments", "comment_id", q.get("comment_id"));
                if (to == null || !str(to, "course_id").equals(course) || !str(to, "from_user").equals(q.get("to_user"))) {
                    throw new Refused("070004", "回复的评论不存在");
                }
                parent = str(to, "parent_id").equals("0") ? str(to, "comment_id") : str(to, "parent_id");
                others = parent.equals(str(to, "comment_id")) ? "0" : "1";
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("comment_id", String.valueOf(comments.size() + 1));
            comment.addProperty("course_id", course);
            comment.addProperty("parent_id", parent);
            comment.addProperty("from_user", str(user, "user_id"));
            comment.addProperty("to_user", q.get("to_user"));
            comment.addProperty("is_others", others);
            comment.addProperty("content", q.get("content"));
            comment.addProperty("created_at", String.valueOf(System.currentTimeMillis() / 1000));
            comments.add(comment);
            return reply(OK, "评论已提交", null);
        });
        endpoints.put("/courses/comment/praise", (q, s) -> mark("comment_praises", caller(q, s), "comment_id", commentId(q), true, "点赞成功"));
        endpoints.put("/courses/comment/unpraise", (q, s) -> mark("comment_praises", caller(q, s), "comment_id", commentId(q), false, "已取消点赞"));
        endpoints.put("/answer/course/list", (q, s) -> {
            account(q.get("login_user"));
            String course = str(lesson(q.get("courses_id")), "course_id");
            JsonArray questions = sorted(db.getAsJsonArray("questions"), "hot".equals(q.get("order")) ? "follows" : "add_time");
            return reply(OK, "ok", page(questions, q, a -> find("course_questions", "qa_id", str(a, "qa_id"), "course_id", course) != null));
        });
        endpoints.put("/mail/send/byuser", (q, s) -> {
            JsonObject user = account(q.get("login_user"));
            JsonObject lesson = lesson(q.get("course_id"));
            if (!str(lesson, "is_file").equals("1")) {
                throw new Refused("070007", "该课程没有课件");
            }
            if (empty(str(user, "email"))) {
                throw new Refused("070008", "请先绑定邮箱");
            }
            JsonObject mail = new JsonObject();
            mail.addProperty("to", str(user, "email"));
            mail.addProperty("course_id", str(lesson, "course_id"));
            db.getAsJsonArray("course_mails").add(mail);
            return reply(OK, "课件已发送至" + str(user, "email") + "，请查收", null);
        });
        endpoints.put("/share/app/weike", (q, s) -> {
            JsonObject lesson = lesson(q.get("course_id"));
            JsonObject share = new JsonObject();
            share.addProperty("smallCover", str(lesson, "cover"));
            share.addProperty("contents", str(lesson, "description"));
            share.addProperty("title", str(lesson, "title"));
            share.addProperty("url", "context://weike?course_id=" + str(lesson, "course_id"));
            return reply("2", "ok", share);
        });
        endpoints.put("/expert/detail", (q, s) -> {
            JsonObject lecturer = account(q.get("user_id"));
            JsonObject expert = find("experts", "user_id", q.get("user_id"));
            if (expert == null) {
                throw new Refused("070005", "讲师不存在");
            }
            JsonObject data = copy(lecturer, "user_face", "nick_name");
            data.add("intro", expert.get("intro"));
            JsonArray courses = new JsonArray();
            lessons.forEach(l -> {
                if (str(l.getAsJsonObject(), "lecturer_id").equals(q.get("user_id"))) {
                    courses.add(copy(l.getAsJsonObject(), "course_id", "img_list", "title", "now_price"));
                }
            });
            data.add("courses", courses);
            return reply(OK, "ok", data);
        });
        endpoints.put("/courses/getCourseSubscribe", (q, s) -> {
            String course = courseId(q), me = str(caller(q, s), "user_id");
            JsonObject data = new JsonObject();
            data.addProperty("total", String.valueOf(count("course_reminders", "course_id", course)));
            data.addProperty("status", find("course_reminders", "user_id", me, "course_id", course) == null ? "0" : "1");
            return reply(OK, "ok", data);
        });
        endpoints.put("/courses/addSubscribe", (q, s) -> {
            JsonObject user = caller(q, s);
            if (!str(lesson(q.get("course_id")), "opened_at").equals(q.get("opened_at"))) {
                throw new Refused("070006", "课程时间有误");
            }
            return mark("course_reminders", user, "course_id", courseId(q), true, "已开启提醒");
        });
        endpoints.put("/courses/updSubscribe", (q, s) -> mark("course_reminders", caller(q, s), "course_id", courseId(q), false, "已取消提醒"));
        endpoints.put("/wx/app/android/pay", (q, s) -> {
            JsonObject user = caller(q, s);
            JsonObject lesson = lesson(q.get("course_id"));
            if (!str(lesson, "title").equals(q.get("course_title")) || !str(lesson, "now_price").equals(q.get("total_price"))) {
                throw new Refused("070009", "订单信息有误");
            }
            if (bought(user, lesson).equals("1")) {
                throw new Refused("070010", "您已购买该课程");
            }
            JsonObject order = db.getAsJsonObject("wechat_pay").deepCopy();
            order.addProperty("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
            order.addProperty("package", "Sign=WXPay");
            order.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            order.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            order.addProperty("sign", md5(order.toString()));
            JsonObject record = copy(order, "prepayid");
            record.addProperty("user_id", str(user, "user_id"));
            record.addProperty("course_id", str(lesson, "course_id"));
            record.addProperty("total_price", q.get("total_price"));
            record.addProperty("paid", "0");
            db.getAsJsonArray("course_orders").add(record);
            return reply("2", "下单成功", order);
        });
    }

    private void questionsAndAnswers() {
        JsonArray answers = db.getAsJsonArray("answers");
        JsonArray comments = db.getAsJsonArray("answer_comments");
        JsonArray experts = db.getAsJsonArray("experts");
        endpoints.put("/answer/detail", (q, s) -> {
            JsonObject user = account(q.get("login_user"));
            JsonObject qa = question(q.get("qa_id"));
            JsonObject data = new JsonObject();
            JsonObject detail = fields(qa, "qa_id", "qa_title", "content", "add_time", "follows", "answer_count", "imgs",
                    "audit_status", "user_id");
            detail.addProperty("isfav", list(user, "attention").contains(qa.get("qa_id")) ? "1" : "0");
            data.add("qa", detail);
            data.add("user", fields(account(str(qa, "user_id")), "nick_name", "user_face"));
            JsonArray list = new JsonArray();
            for (JsonElement a : answers) {
                if (str(a.getAsJsonObject(), "qa_id").equals(str(qa, "qa_id"))) {
                    JsonObject answer = answer(a.getAsJsonObject(), user);
                    list.add(answer);
                    if (str(answer, "is_best").equals("1")) {
                        data.add("bestAnswer", answer);
                    }
                }
            }
            data.add("answerList", list);
            data.add("forumNames", forums(c -> channels(qa).contains(str(c, "follow_id"))));
            return reply(OK, "ok", data);
        });
        endpoints.put("/answer/favorite", (q, s) -> followQuestion(q, true));
        endpoints.put("/answer/unfavorite", (q, s) -> followQuestion(q, false));
        endpoints.put("/answer/replay", (q, s) -> {
            JsonObject user = account(q.get("login_user"));
            JsonObject qa = question(q.get("qa_id"));
            if (empty(q.get("content"))) {
                throw new Refused("060002", "回答内容不能为空");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("answer_id", nextId(answers, comments));
            answer.add("qa_id", qa.get("qa_id"));
            answer.add("user_id", user.get("user_id"));
            answer.addProperty("content", q.get("content"));
            answer.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
            answer.addProperty("audit_status", "2");
            answer.addProperty("is_best", "0");
            answer.add("likes", new JsonArray());
            answers.add(answer);
            qa.addProperty("answer_count", String.valueOf(Integer.parseInt(str(qa, "answer_count")) + 1));
            return reply(OK, "回答成功", null);
        });
        endpoints.put("/answer/adopt", (q, s) -> {
            JsonObject user = account(q.get("login_user"));
            JsonObject qa = question(q.get("qa_id"));
            JsonObject answer = find("answers", "answer_id", q.get("answer_id"));
            if (answer == null || !str(answer, "qa_id").equals(str(qa, "qa_id"))) {
                throw new Refused("060002", "回答不存在");
            }
            if (!str(qa, "user_id").equals(str(user, "user_id"))) {
                throw new Refused("060021", "只有提问者可以采纳回答");
            }
            for (JsonElement a : answers) {
                if (str(a.getAsJsonObject(), "qa_id").equals(str(qa, "qa_id")) && str(a.getAsJsonObject(), "is_best").equals("1")) {
                    throw new Refused("060022", "该问题已采纳过回答");
                }
            }
            answer.addProperty("is_best", "1");
            return reply(OK, "采纳成功", null);
        });
        endpoints.put("/answer/zan", (q, s) -> {
            JsonObject user = account(q.get("login_user"));
            JsonObject liked = find("answers", "answer_id", q.get("answer_id"));
            liked = liked != null ? liked : find("answer_comments", "comment_id", q.get("answer_id"));
            if (liked == null) {
                throw new Refused("060002", "回答不存在");
            }
            if (liked.getAsJsonArray("likes").contains(user.get("user_id"))) {
                throw new Refused("060019", "您已经点过赞了");
            }
            liked.getAsJsonArray("likes").add(user.get("user_id"));
            return reply(OK, "点赞成功", null);
        });
        endpoints.put("/expert/class", (q, s) -> {
            account(q.get("login_user"));
            JsonArray list = new JsonArray();
            for (JsonElement c : db.getAsJsonArray("qa_categories")) {
                JsonObject field = new JsonObject();
                field.add("field_id", c.getAsJsonObject().get("follow_id"));
                field.add("name", c.getAsJsonObject().get("follow_name"));
                list.add(field);
            }
            return reply(OK, "ok", list);
        });
        endpoints.put("/expert/list", (q, s) -> {
            account(q.get("login_user"));
            JsonArray list = new JsonArray();
            for (JsonElement e : page(experts, q, e -> (empty(q.get("forum_id")) || str(e, "forum_id").equals(q.get("forum_id")))
                    && str(e, "nick_name").contains(q.getOrDefault("name", "")))) {
                list.add(fields(e.getAsJsonObject(), "user_id", "user_face", "nick_name", "real_name"));
            }
            return reply(OK, "ok", list);
        });
        endpoints.put("/expert/invite", (q, s) -> {
            account(q.get("login_user"));
            JsonArray invited = list(question(q.get("qa_id")), "invited");
            for (String id : q.getOrDefault("exper_ids", "").split(",")) {
                JsonObject expert = find("experts", "user_id", id);
                if (expert == null) {
                    throw new Refused("060002", "请选择邀请专家");
                }
                if (invited.contains(expert.get("user_id"))) {
                    throw new Refused("060023", "已邀请过该专家");
                }
            }
            for (String id : q.get("exper_ids").split(",")) {
                invited.add(id);
            }
            JsonObject reply = reply(OK, "邀请成功", null);
            reply.getAsJsonObject("dec").addProperty("success", true);
            return reply;
        });
        endpoints.put("/answer/reply/detail", (q, s) -> {
            JsonObject user = account(q.get("login_user"));
            JsonObject answer = find("answers", "answer_id", q.get("answer_id"));
            if (answer == null) {
                throw new Refused("060002", "回答不存在");
            }
            JsonObject full = answer(answer, user);
            JsonObject detail = fields(full, "qa_id", "answer_id", "content", "add_time", "zan", "is_best", "audit_status");
            detail.add("iszan", full.get("is_zan"));
            detail.add("qa_title", question(str(answer, "qa_id")).get("qa_title"));
            detail.addProperty("comment_count", String.valueOf(commentsOf(comments, answer).size()));
            JsonObject data = new JsonObject();
            data.add("user", fields(account(str(answer, "user_id")), "user_face", "nick_name", "real_name"));
            data.add("detail", detail);
            return reply(OK, "ok", data);
        });
        endpoints.put("/answer/comment/list", (q, s) -> {
            JsonObject user = account(q.get("login_user"));
            JsonObject answer = find("answers", "answer_id", q.get("answer_id"));
            if (answer == null || !str(answer, "qa_id").equals(q.get("qa_id"))) {
                throw new Refused("060002", "回答不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonElement c : page(sorted(commentsOf(comments, answer), "add_time"), q, c -> true)) {
                JsonObject comment = fields(c.getAsJsonObject(), "content", "add_time", "audit_status");
                comment.add("user", fields(account(str(c.getAsJsonObject(), "user_id")), "user_face", "nick_name"));
                comment.addProperty("zan", String.valueOf(c.getAsJsonObject().getAsJsonArray("likes").size()));
                comment.addProperty("iszan", c.getAsJsonObject().getAsJsonArray("likes").contains(user.get("user_id")) ? "1" : "0");
                comment.add("qa_id", answer.get("qa_id"));
                comment.add("answer_id", c.getAsJsonObject().get("comment_id"));
                list.add(comment);
            }
            return reply(OK, "ok", list);
        });
        endpoints.put("/answer/reply/comment", (q, s) -> {
            JsonObject user = account(q.get("login_user"));
            JsonObject answer = find("answers", "answer_id", q.get("answer_id"));
            if (answer == null || !str(answer, "qa_id").equals(q.get("qa_id"))) {
                throw new Refused("060002", "回答不存在");
            }
            account(q.get("reply_user_id"));
            if (empty(q.get("content"))) {
                throw new Refused("060002", "评论内容不能为空");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("comment_id", nextId(answers, comments));
            comment.add("answer_id", answer.get("answer_id"));
            comment.add("user_id", user.get("user_id"));
            comment.addProperty("reply_user_id", q.get("reply_user_id"));
            comment.addProperty("content", q.get("content"));
            comment.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
            comment.addProperty("audit_status", "2");
            comment.add("likes", new JsonArray());
            comments.add(comment);
            return reply(OK, "评论成功", null);
        });
        endpoints.put("/answer/report", (q, s) -> {
            JsonObject user = account(q.get("login_user"));
            JsonObject answer = find("answers", "answer_id", q.get("answer_id"));
            if (answer == null || !str(answer, "qa_id").equals(q.get("qa_id")) || empty(q.get("inform_type"))) {
                throw new Refused("060002", "举报内容有误");
            }
            JsonArray reports = db.getAsJsonArray("answer_reports");
            for (JsonElement r : reports) {
                if (str(r.getAsJsonObject(), "user_id").equals(str(user, "user_id"))
                        && str(r.getAsJsonObject(), "answer_comment_id").equals(q.get("answer_comment_id"))) {
                    throw new Refused("060024", "您已举报过该回答");
                }
            }
            JsonObject report = new JsonObject();
            for (String field : new String[]{"qa_id", "answer_id", "answer_comment_id", "inform_type"}) {
                report.addProperty(field, q.get(field));
            }
            report.add("user_id", user.get("user_id"));
            reports.add(report);
            return reply(OK, "举报成功", null);
        });
    }

    /** My account: profile, avatar upload, phone check, password, and the footprint page. */
    private void myAccount() {
        endpoints.put("/user/editprofile", (q, s) -> {
            JsonObject user = caller(q, s);
            if (empty(q.get("nick_name"))) {
                throw new Refused("060002", "昵称不能为空");
            }
            if (!q.getOrDefault("sex", "1").matches("[12]") || !q.getOrDefault("birthday", "").matches("(\\d{4}-\\d{2}-\\d{2})?")
                    || !q.getOrDefault("email", "").matches("([^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,6})?")) {
                throw new Refused("060002", "资料格式错误");
            }
            for (String field : new String[]{"nick_name", "real_name", "sex", "birthday", "user_face", "email"}) {
                if (q.containsKey(field)) {
                    user.addProperty(field, q.get(field));
                }
            }
            return reply(OK, "保存成功", null);
        });
        endpoints.put("/send/checkMessageCode", (q, s) -> {
            if (codes.get(phone(q.get("u_phone"))) == null) {
                return reply("1", "验证码已失效", null);
            }
            useCode(q.get("u_phone"), q.get("code"));
            return reply("2", "验证成功", null);
        });
        endpoints.put("/user/setPassNew", (q, s) -> {
            JsonObject user = caller(q, s);
            if (!str(user, "phone").equals(phone(q.get("u_phone")))) {
                throw new Refused("060016", "手机号与账号不符");
            }
            String password = password(q.get("newpass"));
            useCode(q.get("u_phone"), q.get("code"));
            user.addProperty("password", password);
            return reply(OK, "密码已修改", null);
        });
        // The upload host (see upload()) and the pages the app loads.
        http.createContext("/user/uploadImg", this::upload);
        http.createContext("/upload/", ex -> {
            String type = URLConnection.guessContentTypeFromName(ex.getRequestURI().getPath());
            serve(ex, type == null ? "application/octet-stream" : type, files.get(ex.getRequestURI().getPath()));
        });
        http.createContext("/user/footprint", ex -> {
            JsonObject user = user("user_id", String.valueOf(ex.getRequestURI().getQuery()).replaceAll(".*login_user=([^&]*).*", "$1"));
            StringBuilder page = new StringBuilder("<html><body><h1>微课足迹</h1><ul>");
            for (JsonElement lesson : db.getAsJsonArray("lessons")) {
                if (user != null && user.getAsJsonArray("bought").contains(lesson.getAsJsonObject().get("course_id"))) {
                    page.append("<li>").append(str(lesson.getAsJsonObject(), "title")).append("</li>");
                }
            }
            serve(ex, "text/html; charset=utf-8", user == null ? null : page.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    private void myLists() {
        JsonArray lessons = db.getAsJsonArray("lessons");
        String[] lesson = {"course_id", "cover", "img_list", "title", "lecturer_name", "now_price", "opened_at", "is_online", "status"};
        String[] question = {"qa_id", "qa_title", "content", "add_time", "answer_count", "views"};
        endpoints.put("/courses/myfavorites", (q, s) -> {
            String user = str(caller(q, s), "user_id");
            return reply(OK, "ok", only(page(lessons, q,
                    l -> find("course_favorites", "user_id", user, "course_id", str(l, "course_id")) != null), lesson));
        });
        endpoints.put("/user/mycourses", (q, s) -> {
            JsonArray bought = list(caller(q, s), "bought");
            return reply(OK, "ok", only(page(lessons, q, l -> bought.contains(l.get("course_id"))), lesson));
        });
        endpoints.put("/user/mylivecourses", (q, s) -> {
            JsonArray bought = list(caller(q, s), "bought");
            return reply(OK, "ok", only(page(lessons, q, l -> bought.contains(l.get("course_id"))
                    && l.get("is_online").getAsInt() == 1), lesson));
        });
        endpoints.put("/user/mygoodcourses", (q, s) -> {
            JsonArray bought = list(caller(q, s), "bought");
            return reply(OK, "ok", only(page(lessons, q, l -> bought.contains(l.get("course_id"))
                    && l.get("good").getAsBoolean()), lesson));
        });
        JsonArray questions = db.getAsJsonArray("questions");
        endpoints.put("/answer/user", (q, s) -> {
            JsonObject user = account(q.get("login_user"));
            Predicate<JsonObject> mine;
            if ("1".equals(q.get("type"))) {
                mine = a -> str(a, "user_id").equals(str(user, "user_id"));
            } else if ("2".equals(q.get("type"))) {
                mine = a -> filter(db.getAsJsonArray("answers"), r -> str(r, "qa_id").equals(str(a, "qa_id"))
                        && str(r, "user_id").equals(str(user, "user_id"))).size() > 0;
            } else {
                throw new Refused("060002", "参数错误");
            }
            return reply(OK, "ok", only(page(sorted(questions, "add_time"), q, mine), question));
        });
        endpoints.put("/answer/user/attention", (q, s) -> {
            JsonArray attention = list(account(q.get("login_user")), "attention");
            return reply(OK, "ok", only(page(sorted(questions, "add_time"), q, a -> attention.contains(a.get("qa_id"))), question));
        });
        JsonArray messages = db.getAsJsonArray("messages");
        endpoints.put("/user/msg/list", (q, s) -> {
            String user = str(account(q.get("login_user")), "user_id");
            return reply(OK, "ok", only(page(sorted(messages, "add_time"), q, m -> str(m, "user_id").equals(user)),
                    "id", "title", "content", "add_time"));
        });
        endpoints.put("/user/msg/del", (q, s) -> {
            String user = str(account(q.get("login_user")), "user_id");
            JsonArray found = filter(messages, m -> str(m, "id").equals(q.get("id")) && str(m, "user_id").equals(user));
            if (found.size() == 0) {
                throw new Refused("060002", "消息不存在");
            }
            messages.remove(found.get(0));
            return reply(OK, "删除成功", null);
        });
        endpoints.put("/user/getUserpoint", (q, s) -> {
            JsonObject data = db.getAsJsonObject("point_rules").deepCopy();
            data.addProperty("point", str(account(q.get("login_user")), "user_points"));
            return reply(OK, "ok", data);
        });
        endpoints.put("/user/point/list", (q, s) -> {
            String user = str(account(q.get("login_user")), "user_id");
            return reply(OK, "ok", only(page(sorted(db.getAsJsonArray("point_log"), "add_time"), q,
                    p -> str(p, "user_id").equals(user)), "add_time", "remark", "points"));
        });
    }

    /** Ask a question: channels, picture uploads and the question itself. */
    private void askQuestion() {
        JsonArray classes = db.getAsJsonArray("qa_classes");
        endpoints.put("/classify/all", (q, s) -> reply(OK, "ok", only(classes, "c_id", "c_name")));
        endpoints.put("/classify/secondary", (q, s) -> {
            JsonObject group = find("qa_classes", "c_id", q.get("c_id"));
            if (group == null) {
                throw new Refused("060002", "分类不存在");
            }
            return reply(OK, "ok", forums(c -> group.getAsJsonArray("forum_ids").contains(c.get("follow_id"))));
        });
        http.createContext("/qa/uploadImg", this::upload);
        JsonArray questions = db.getAsJsonArray("questions");
        endpoints.put("/answer/add", (q, s) -> {
            JsonObject user = caller(q, s);
            if (q.getOrDefault("qa_title", "").trim().length() < 5 || empty(q.get("content"))) {
                throw new Refused("060002", "请填写标题和问题描述");
            }
            for (String forum : q.getOrDefault("forum_ids", "").split(",")) {
                if (find("qa_categories", "follow_id", forum) == null) {
                    throw new Refused("060002", "请选择分类");
                }
            }
            String experts = q.getOrDefault("exper_ids", "");
            for (String id : experts.split(",")) {
                if (!id.isEmpty() && find("experts", "user_id", id) == null) {
                    throw new Refused("060002", "专家不存在");
                }
            }
            String imgs = q.getOrDefault("imgs", "");
            for (String img : imgs.split(",")) {
                if (!img.isEmpty() && !files.containsKey(img.replace(url(), ""))) {
                    throw new Refused("060002", "图片不存在");
                }
            }
            int coins = "1".equals(q.get("reward")) && q.getOrDefault("jieli_coin", "").matches("\\d+") ? Integer.parseInt(q.get("jieli_coin")) : 0;
            if (coins > Integer.parseInt(str(user, "jieli_coin"))) {
                throw new Refused("060025", "天鹅币不足");
            }
            user.addProperty("jieli_coin", String.valueOf(Integer.parseInt(str(user, "jieli_coin")) - coins));
            long id = 0;
            for (JsonElement a : questions) {
                id = Math.max(id, Long.parseLong(str(a.getAsJsonObject(), "qa_id")));
            }
            String now = String.valueOf(System.currentTimeMillis() / 1000);
            JsonObject qa = new JsonObject();
            qa.addProperty("qa_id", String.valueOf(id + 1));
            qa.addProperty("follow_id", q.get("forum_ids"));
            qa.addProperty("qa_title", q.get("qa_title"));
            qa.addProperty("content", q.get("content"));
            for (String zero : new String[]{"answer_count", "follows", "views"}) {
                qa.addProperty(zero, "0");
            }
            qa.addProperty("add_time", now);
            qa.addProperty("edit_time", now);
            qa.addProperty("imgs", imgs);
            qa.addProperty("img_list", imgs.split(",")[0]);
            qa.add("user_id", user.get("user_id"));
            qa.addProperty("audit_status", "1");
            qa.addProperty("jieli_coin", String.valueOf(coins));
            JsonArray invited = list(qa, "invited");
            for (String expert : experts.split(",")) {
                if (!expert.isEmpty()) {
                    invited.add(expert);
                }
            }
            questions.add(qa);
            return reply(OK, "提问成功", null);
        });
    }

    /** The question channels kept, as forums: {forum_id, forum_name}. */
    private JsonArray forums(Predicate<JsonObject> keep) {
        JsonArray forums = new JsonArray();
        for (JsonElement c : filter(db.getAsJsonArray("qa_categories"), keep)) {
            JsonObject forum = new JsonObject();
            forum.add("forum_id", c.getAsJsonObject().get("follow_id"));
            forum.add("forum_name", c.getAsJsonObject().get("follow_name"));
            forums.add(forum);
        }
        return forums;
    }

    /** The channels (forum ids) a question is asked in. */
    private static List<String> channels(JsonObject qa) {
        return Arrays.asList(str(qa, "follow_id").split(","));
    }

    /** Stores a multipart upload's picture (part qqfile) and answers as the upload host does, {"success":..,"file":{"full_name":..}}. */
    private void upload(HttpExchange ex) throws IOException {
        byte[] image = part(ex, "qqfile");
        JsonObject reply = new JsonObject();
        reply.addProperty("success", image != null && ImageIO.read(new ByteArrayInputStream(image)) != null);
        if (reply.get("success").getAsBoolean()) {
            String name = "/upload/IMG_" + UUID.randomUUID() + ".png";
            files.put(name, image);
            JsonObject file = new JsonObject();
            file.addProperty("full_name", url() + name);
            reply.add("file", file);
        } else {
            reply.addProperty("error", "请上传图片");
        }
        serve(ex, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The course player: a course's sections, and each section's audio, a WAV file of the section's length. */
    private void player() {
        endpoints.put("/courses/sections", (q, s) -> {
            String course = courseId(q);
            return reply(OK, "ok", only(page(db.getAsJsonArray("sections"), q, c -> str(c, "course_id").equals(course)),
                    "section_id", "title", "audio_url", "is_try"));
        });
        http.createContext("/audio/", ex -> {
            JsonObject section = find("sections", "audio_url", url() + ex.getRequestURI().getPath());
            serve(ex, "audio/wav", section == null ? null : wav(section.get("seconds").getAsInt()));
        });
    }

    /** A quiet 440 Hz tone of this many seconds, 8 kHz 8-bit mono PCM in a WAV file. */
    private static byte[] wav(int seconds) {
        int rate = 8000, size = rate * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + size).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size);
        for (int i = 0; i < size; i++) {
            wav.put((byte) (128 + 16 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return wav.array();
    }

    /** Test hook: another member of the room says this (as the app sends a text, but already decoded). */
    public synchronized void post(String userId, String channelId, String text) {
        say(account(userId), find("lessons", "im_group_id", channelId), "0", text, null, "", "0");
    }

    /** Test hook: another member of the room sends a voice of these MP3 bytes and seconds. */
    public synchronized void postVoice(String userId, String channelId, byte[] mp3, int seconds) {
        say(account(userId), find("lessons", "im_group_id", channelId), "2", "", mp3, ".mp3", String.valueOf(seconds));
    }

    /** A lesson's chat room (its im_group_id): messages paged back in time, text, voices (MP3) and pictures from members who may talk. */
    private void chatRoom() {
        endpoints.put("/app/messages", (q, s) -> {
            JsonObject user = signedIn(s), lesson = room(q.get("channelId"), user);
            long before = "0".equals(q.get("maxCreateAt")) ? Long.MAX_VALUE : number(q.get("maxCreateAt"));
            long limit = number(q.get("limit"));
            JsonArray older = filter(db.getAsJsonArray("chat_messages"), m -> str(m, "im_group_id").equals(q.get("channelId"))
                    && Long.parseLong(str(m, "createAt")) < before);
            // The newest `limit` of them (all for 0), oldest first.
            JsonArray page = new JsonArray();
            for (int i = limit == 0 ? 0 : (int) Math.max(0, older.size() - limit); i < older.size(); i++) {
                page.add(message(older.get(i).getAsJsonObject(), user, lesson));
            }
            return reply(OK, "ok", page);
        });
        endpoints.put("/app/sendMessages", (q, s) -> {
            JsonObject user = signedIn(s), lesson = talker(q.get("channelId"), user);
            if (!"G".equals(q.get("channelType"))) {
                throw new Refused("080004", "只支持群聊消息");
            }
            String text;
            try {
                text = new String(java.util.Base64.getMimeDecoder().decode(q.getOrDefault("content", "")), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                throw new Refused("080005", "消息格式错误");
            }
            if (text.trim().isEmpty()) {
                throw new Refused("080006", "消息不能为空");
            }
            return reply(OK, "发送成功", say(user, lesson, "0", text, null, "", "0"));
        });
        // Uploads: multipart bodies, read by uploaded(); the files are then served under /upload/.
        http.createContext("/app/files", this::answerUpload);
        http.createContext("/app/image", this::answerUpload);
        endpoints.put("/app/files", (q, s) -> {
            JsonObject user = signedIn(s), lesson = talker(q.get("channelId"), user);
            if (!q.getOrDefault("time", "").matches("[1-9]|[1-5]\\d|60")) {
                throw new Refused("080007", "语音时长须为1到60秒");
            }
            byte[] mp3 = uploaded("uploadFile");
            // An MP3 file starts with an ID3 tag or an MPEG audio frame's sync bits.
            if (mp3 == null || mp3.length < 4 || !(new String(mp3, 0, 3, StandardCharsets.ISO_8859_1).equals("ID3")
                    || (mp3[0] & 0xFF) == 0xFF && (mp3[1] & 0xE0) == 0xE0)) {
                throw new Refused("080008", "语音文件无效");
            }
            return reply(OK, "发送成功", say(user, lesson, "2", "", mp3, ".mp3", q.get("time")));
        });
        endpoints.put("/app/image", (q, s) -> {
            JsonObject user = signedIn(s), lesson = talker(q.get("channelId"), user);
            byte[] image = uploaded("uploadFile");
            try {
                if (image == null || ImageIO.read(new ByteArrayInputStream(image)) == null) {
                    throw new Refused("080009", "图片无效");
                }
            } catch (IOException e) {
                throw new Refused("080009", "图片无效");
            }
            return reply(OK, "发送成功", say(user, lesson, "1", "", image, "", "0"));
        });
    }

    /** The lesson whose chat room this is; only its lecturer, its buyers and, in a member (OA) course, any user are in it. */
    private JsonObject room(String channelId, JsonObject user) {
        JsonObject lesson = empty(channelId) ? null : find("lessons", "im_group_id", channelId);
        if (lesson == null) {
            throw new Refused("080001", "聊天室不存在");
        }
        if (!lecturer(lesson, user) && bought(user, lesson).equals("0") && !str(lesson, "is_oa").equals("1")) {
            throw new Refused("080002", "请先购买课程");
        }
        return lesson;
    }

    /** The room, where this user must be allowed to talk: its lecturer always, others while the course does not mute them. */
    private JsonObject talker(String channelId, JsonObject user) {
        JsonObject lesson = room(channelId, user);
        if (!lecturer(lesson, user) && !str(lesson, "can_talk").equals("1")) {
            throw new Refused("080003", "全员禁言中");
        }
        return lesson;
    }

    private static boolean lecturer(JsonObject lesson, JsonObject user) {
        return str(lesson, "lecturer_id").equals(str(user, "user_id"));
    }

    /** A chat message as the room's viewer reads it: its side, sender, Base64 text, and whether the viewer may talk. */
    private JsonObject message(JsonObject m, JsonObject viewer, JsonObject lesson) {
        JsonObject data = fields(m, "id", "isFileType", "fileDuration", "filePath", "createAt");
        JsonObject sender = account(str(m, "user_id"));
        data.addProperty("content", java.util.Base64.getEncoder().encodeToString(str(m, "text").getBytes(StandardCharsets.UTF_8)));
        data.addProperty("isOrSo", str(m, "user_id").equals(str(viewer, "user_id")) ? "right" : "left");
        data.addProperty("senderNickname", str(sender, "nick_name"));
        data.addProperty("senderAvatarUrl", str(sender, "user_face"));
        data.addProperty("can_talk", lecturer(lesson, viewer) || str(lesson, "can_talk").equals("1") ? "1" : "0");
        return data;
    }

    /** Adds the user's message to the room, after the last one; a file it carries is kept and served under /upload/. */
    private JsonObject say(JsonObject user, JsonObject lesson, String type, String text, byte[] file, String extension, String seconds) {
        JsonArray messages = db.getAsJsonArray("chat_messages");
        long last = messages.size() == 0 ? 0 : Long.parseLong(str(messages.get(messages.size() - 1).getAsJsonObject(), "createAt"));
        JsonObject m = new JsonObject();
        m.addProperty("id", UUID.randomUUID().toString());
        m.addProperty("im_group_id", str(lesson, "im_group_id"));
        m.addProperty("user_id", str(user, "user_id"));
        m.addProperty("isFileType", type);
        m.addProperty("text", text);
        if (file != null) {
            String name = "/upload/CHAT_" + UUID.randomUUID() + extension;
            files.put(name, file);
            m.addProperty("filePath", url() + name);
        }
        m.addProperty("fileDuration", seconds);
        m.addProperty("createAt", String.valueOf(Math.max(System.currentTimeMillis(), last + 1)));
        messages.add(m);
        return message(m, user, lesson);
    }

    private static long number(String value) {
        if (value == null || !value.matches("\\d{1,18}")) {
            throw new Refused("060002", "参数错误");
        }
        return Long.parseLong(value);
    }

    /** The upload being answered, whose body uploaded() reads. */
    private HttpExchange answering;

    private synchronized void answerUpload(HttpExchange ex) throws IOException {
        answering = ex;
        handle(ex);
    }

    /** The content of the upload's multipart part of this name, or null. */
    private byte[] uploaded(String name) {
        try {
            return part(answering, name);
        } catch (IOException e) {
            return null;
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Endpoint endpoint = endpoints.get(ex.getRequestURI().getPath());
        byte[] body = new byte[0];
        if (endpoint != null) {
            Map<String, String> q = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            String token = ex.getRequestHeaders().getFirst("X-Token");
            JsonObject reply;
            try {
                reply = endpoint.answer(q, sessions.get(empty(token) ? q.get("token") : token));
            } catch (Refused r) {
                reply = reply(r.code, r.getMessage(), null);
            }
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(endpoint == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject sendCode(String phone) {
        codes.put(phone(phone), String.format("%06d", random.nextInt(1000000)));
        return reply(OK, "验证码已发送", null);
    }

    private void useCode(String phone, String code) {
        if (empty(code) || !code.equals(codes.get(phone))) {
            throw new Refused("060005", "验证码错误");
        }
        codes.remove(phone);
    }

    private static String phone(String phone) {
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            throw new Refused("060002", "手机号格式错误");
        }
        return phone;
    }

    private static String password(String password) {
        if (empty(password)) {
            throw new Refused("060002", "密码不能为空");
        }
        return password;
    }

    private JsonObject registered(String phone) {
        JsonObject user = user("phone", phone(phone));
        if (user == null) {
            throw new Refused("060010", "账号未注册");
        }
        return user;
    }

    /** The account that a login_user parameter names. */
    private JsonObject account(String userId) {
        JsonObject user = user("user_id", userId);
        if (user == null) {
            throw new Refused("060010", "账号未注册");
        }
        return user;
    }

    private static JsonObject signedIn(JsonObject session) {
        if (session == null) {
            throw new Refused("060009", "登录已失效，请重新登录");
        }
        return session;
    }

    private JsonObject user(String field, String value) {
        for (JsonElement u : db.getAsJsonArray("users")) {
            if (!empty(value) && value.equals(str(u.getAsJsonObject(), field))) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject thirdUser(String type, String openid) {
        for (JsonElement u : db.getAsJsonArray("users")) {
            for (JsonElement t : u.getAsJsonObject().getAsJsonArray("third")) {
                if (str(t.getAsJsonObject(), "type").equals(type) && str(t.getAsJsonObject(), "openid").equals(openid)) {
                    return u.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject newUser(String phone) {
        JsonArray users = db.getAsJsonArray("users");
        JsonObject user = db.getAsJsonObject("new_user").deepCopy();
        user.addProperty("user_id", String.valueOf(1001 + users.size()));
        user.addProperty("phone", phone);
        users.add(user);
        return user;
    }

    /** A new session for the user: the account's fields as the app reads them, with a fresh token. */
    private JsonObject session(JsonObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        JsonObject data = profile(user);
        data.addProperty("u_token", token);
        data.addProperty("u_token_expire", System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
        return data;
    }

    /** The account's fields as the app reads them: without its password, identities and lists. */
    private static JsonObject profile(JsonObject user) {
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> field : user.entrySet()) {
            if (!field.getKey().equals("password") && !field.getValue().isJsonArray()) {
                data.add(field.getKey(), field.getValue());
            }
        }
        return data;
    }

    /** The items, newest or largest first by a numeric field. */
    private static JsonArray sorted(JsonArray items, String field) {
        List<JsonElement> list = new ArrayList<>();
        items.forEach(list::add);
        list.sort(Comparator.comparingLong((JsonElement i) -> Long.parseLong(str(i.getAsJsonObject(), field))).reversed());
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private static JsonArray page(JsonArray items, Map<String, String> q, Predicate<JsonObject> keep) {
        int index = empty(q.get("page_index")) ? 1 : Integer.parseInt(q.get("page_index"));
        int size = empty(q.get("page_number")) ? 10 : Integer.parseInt(q.get("page_number"));
        JsonArray page = new JsonArray();
        int n = 0;
        for (JsonElement item : items) {
            if (keep.test(item.getAsJsonObject()) && n++ >= (index - 1) * size && page.size() < size) {
                page.add(item);
            }
        }
        return page;
    }

    private static JsonObject reply(String code, String msg, JsonElement data) {
        JsonObject dec = new JsonObject();
        dec.addProperty("code", code);
        dec.addProperty("msg", msg);
        JsonObject reply = new JsonObject();
        reply.add("dec", dec);
        reply.add("data", data);
        return reply;
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsString() : "";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** Follows the category with this id if the list lacks it, else unfollows it. */
    private static void toggle(JsonArray followed, JsonArray categories, String idField, String id) {
        JsonPrimitive key = new JsonPrimitive(empty(id) ? "" : id);
        boolean known = false;
        for (JsonElement c : categories) {
            known |= c.getAsJsonObject().get(idField).equals(key);
        }
        if (!known) {
            throw new Refused("060002", "分类不存在");
        }
        if (!followed.remove(key)) {
            followed.add(key);
        }
    }

    /** The signed-in user, who must be the login_user that the app names. */
    private static JsonObject caller(Map<String, String> q, JsonObject session) {
        JsonObject user = signedIn(session);
        if (!str(user, "user_id").equals(q.get("login_user"))) {
            throw new Refused("060009", "登录已失效，请重新登录");
        }
        return user;
    }

    private JsonObject lesson(String courseId) {
        JsonObject lesson = find("lessons", "course_id", courseId);
        if (lesson == null) {
            throw new Refused("070001", "课程不存在");
        }
        return lesson;
    }

    private String courseId(Map<String, String> q) {
        return str(lesson(q.get("course_id")), "course_id");
    }

    private String commentId(Map<String, String> q) {
        if (find("course_comments", "comment_id", q.get("comment_id")) == null) {
            throw new Refused("070004", "评论不存在");
        }
        return q.get("comment_id");
    }

    /** The first record of a top-level list whose fields have these values (given as field, value, ...), or null. */
    private JsonObject find(String list, String... fieldValues) {
        for (JsonElement e : db.getAsJsonArray(list)) {
            boolean all = true;
            for (int i = 0; i < fieldValues.length; i += 2) {
                all &= str(e.getAsJsonObject(), fieldValues[i]).equals(fieldValues[i + 1]);
            }
            if (all) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private int count(String list, String field, String value) {
        int n = 0;
        for (JsonElement e : db.getAsJsonArray(list)) {
            n += str(e.getAsJsonObject(), field).equals(value) ? 1 : 0;
        }
        return n;
    }

    /** Sets (on) or clears the user's mark on an item in a list of {user_id, field} records; a mark already so is refused. */
    private JsonObject mark(String list, JsonObject user, String field, String id, boolean on, String msg) {
        JsonObject mark = find(list, "user_id", str(user, "user_id"), field, id);
        if ((mark != null) == on) {
            throw new Refused("070002", on ? "请勿重复操作" : "尚未操作，无法取消");
        }
        if (on) {
            mark = new JsonObject();
            mark.addProperty("user_id", str(user, "user_id"));
            mark.addProperty(field, id);
            db.getAsJsonArray(list).add(mark);
        } else {
            db.getAsJsonArray(list).remove(mark);
        }
        return reply(OK, msg, null);
    }

    private static String bought(JsonObject user, JsonObject lesson) {
        return user != null && user.getAsJsonArray("bought").contains(lesson.get("course_id")) ? "1" : "0";
    }

    /** A copy of the record with only those of these fields that it has. */
    private static JsonObject copy(JsonObject from, String... fields) {
        JsonObject to = new JsonObject();
        for (String field : fields) {
            if (from.has(field)) {
                to.add(field, from.get(field));
            }
        }
        return to;
    }

    private static String time(String seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(seconds) * 1000));
    }

    private static String md5(String text) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A course as the detail screens read it, for this user. */
    private JsonObject detail(JsonObject lesson, JsonObject user) {
        String id = str(lesson, "course_id"), me = str(user, "user_id");
        JsonObject expert = find("experts", "user_id", str(lesson, "lecturer_id"));
        JsonObject data = copy(lesson, "course_id", "title", "cover", "description", "lecturer_id", "lecturer_name", "now_price",
                "opened_at", "closed_at", "is_oa", "is_online", "is_try", "status", "is_file", "view_level", "im_group_id", "can_talk");
        data.addProperty("opened_at_str", time(str(lesson, "opened_at"), "yyyy-MM-dd HH:mm:ss"));
        data.addProperty("lecturer_title", expert == null ? "" : str(expert, "title"));
        data.addProperty("lecturer_intro", expert == null ? "" : str(expert, "intro"));
        data.addProperty("lecturer_avator", str(account(str(lesson, "lecturer_id")), "user_face"));
        data.addProperty("is_fav", find("course_favorites", "user_id", me, "course_id", id) == null ? "0" : "1");
        data.addProperty("fav_count", String.valueOf(count("course_favorites", "course_id", id)));
        data.addProperty("is_praise", find("course_praises", "user_id", me, "course_id", id) == null ? 0 : 1);
        data.addProperty("praise_num", String.valueOf(count("course_praises", "course_id", id)));
        data.addProperty("is_buy", bought(user, lesson));
        data.addProperty("is_me", str(lesson, "lecturer_id").equals(me) ? "1" : "0");
        return data;
    }

    /** A comment as the comment lists read it, for this user. */
    private JsonObject comment(JsonObject comment, String me) {
        String id = str(comment, "comment_id");
        JsonObject author = account(str(comment, "from_user"));
        JsonObject data = copy(comment, "comment_id", "from_user", "content");
        data.addProperty("from_user_name", str(author, "nick_name"));
        data.addProperty("from_user_face", str(author, "user_face"));
        data.addProperty("praise_num", String.valueOf(count("comment_praises", "comment_id", id)));
        data.addProperty("is_praise", find("comment_praises", "user_id", me, "comment_id", id) == null ? "0" : "1");
        data.addProperty("mdate", time(str(comment, "created_at"), "yyyy-MM-dd HH:mm"));
        if (!str(comment, "parent_id").equals("0")) {
            data.add("is_others", comment.get("is_others"));
            data.addProperty("to_user_name", str(account(str(comment, "to_user")), "nick_name"));
        }
        return data;
    }

    private JsonObject question(String qaId) {
        JsonObject qa = find("questions", "qa_id", qaId);
        if (qa == null) {
            throw new Refused("060002", "问题不存在");
        }
        return qa;
    }

    /** An answer as the question's screens read it, with its author and the viewer's like. */
    private JsonObject answer(JsonObject answer, JsonObject viewer) {
        JsonObject a = fields(answer, "answer_id", "qa_id", "user_id", "content", "add_time", "audit_status", "is_best");
        JsonObject author = account(str(answer, "user_id"));
        a.add("nick_name", author.get("nick_name"));
        a.add("user_face", author.get("user_face"));
        a.addProperty("zan", String.valueOf(answer.getAsJsonArray("likes").size()));
        a.addProperty("is_zan", answer.getAsJsonArray("likes").contains(viewer.get("user_id")) ? "1" : "0");
        return a;
    }

    private static JsonArray commentsOf(JsonArray comments, JsonObject answer) {
        JsonArray list = new JsonArray();
        for (JsonElement c : comments) {
            if (str(c.getAsJsonObject(), "answer_id").equals(str(answer, "answer_id"))) {
                list.add(c);
            }
        }
        return list;
    }

    /** Follows or unfollows the question (sent as answer_id) for login_user; the question counts its followers. */
    private JsonObject followQuestion(Map<String, String> q, boolean follow) {
        JsonArray attention = list(account(q.get("login_user")), "attention");
        JsonObject qa = question(q.get("answer_id"));
        if (attention.contains(qa.get("qa_id")) == follow) {
            throw new Refused("060020", follow ? "已关注该问题" : "未关注该问题");
        }
        if (follow) {
            attention.add(qa.get("qa_id"));
        } else {
            attention.remove(qa.get("qa_id"));
        }
        qa.addProperty("follows", String.valueOf(Integer.parseInt(str(qa, "follows")) + (follow ? 1 : -1)));
        return reply(OK, follow ? "关注成功" : "取消关注成功", null);
    }

    /** The next free id among answers and their comments, which share one key space (/answer/zan takes either). */
    private static String nextId(JsonArray answers, JsonArray comments) {
        long max = 0;
        for (JsonElement a : answers) {
            max = Math.max(max, Long.parseLong(str(a.getAsJsonObject(), "answer_id")));
        }
        for (JsonElement c : comments) {
            max = Math.max(max, Long.parseLong(str(c.getAsJsonObject(), "comment_id")));
        }
        return String.valueOf(max + 1);
    }

    /** The record's list under this name, added empty where it has none yet. */
    private static JsonArray list(JsonObject record, String field) {
        if (!record.has(field)) {
            record.add(field, new JsonArray());
        }
        return record.getAsJsonArray(field);
    }

    /** A copy of the record with only these fields ("" where it lacks one). */
    private static JsonObject fields(JsonObject record, String... names) {
        JsonObject o = new JsonObject();
        for (String name : names) {
            o.addProperty(name, str(record, name));
        }
        return o;
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The content of the request's multipart part of this name, or null. */
    private static byte[] part(HttpExchange ex, String name) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        return part(readAll(ex), type == null ? "" : type, name);
    }

    /** The content of a multipart/form-data body's part of this name, or null. */
    private static byte[] part(byte[] body, String contentType, String name) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : text.split(java.util.regex.Pattern.quote("\r\n" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"" + name + "\"")) {
                return part.substring(head + 4).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    /** Sends a page or file (404 for null). */
    private static void serve(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private static JsonArray filter(JsonArray items, Predicate<JsonObject> keep) {
        JsonArray kept = new JsonArray();
        items.forEach(i -> {
            if (keep.test(i.getAsJsonObject())) {
                kept.add(i);
            }
        });
        return kept;
    }

    /** Each item with only the given fields. */
    private static JsonArray only(JsonArray items, String... fields) {
        JsonArray array = new JsonArray();
        items.forEach(item -> array.add(copy(item.getAsJsonObject(), fields)));
        return array;
    }
}
