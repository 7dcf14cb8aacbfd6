// Stand-in for the app's own backend (the PHP, Java and upload hosts that networkutils/APIService calls),
// which can't be had: an HTTP server on 127.0.0.1, run inside the test JVM by the tests and the start command,
// not part of the app. Its state is seeded from stubs/server/backend.json and changes as the app calls it.
package com.selmeto.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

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

    /** Starts a server on a free local port, seeded afresh from the data file. */
    public static BackendServer start() throws IOException {
        return new BackendServer();
    }

    private BackendServer() throws IOException {
        db = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/backend.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        signIn();
        home();
        questionsAndAnswers();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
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
            return reply("2", "绑定成功", null);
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
                    a -> (empty(q.get("follow_id")) || str(a, "follow_id").equals(q.get("follow_id")))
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
            JsonArray forums = new JsonArray();
            for (JsonElement c : db.getAsJsonArray("qa_categories")) {
                if (str(c.getAsJsonObject(), "follow_id").equals(str(qa, "follow_id"))) {
                    JsonObject forum = new JsonObject();
                    forum.add("forum_id", c.getAsJsonObject().get("follow_id"));
                    forum.add("forum_name", c.getAsJsonObject().get("follow_name"));
                    forums.add(forum);
                }
            }
            data.add("forumNames", forums);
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
            JsonObject answer = find(answers, "answer_id", q.get("answer_id"));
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
            JsonObject liked = find(answers, "answer_id", q.get("answer_id"));
            liked = liked != null ? liked : find(comments, "comment_id", q.get("answer_id"));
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
                JsonObject expert = find(experts, "user_id", id);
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
            JsonObject answer = find(answers, "answer_id", q.get("answer_id"));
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
            JsonObject answer = find(answers, "answer_id", q.get("answer_id"));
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
            JsonObject answer = find(answers, "answer_id", q.get("answer_id"));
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
            JsonObject answer = find(answers, "answer_id", q.get("answer_id"));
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

    private JsonObject question(String qaId) {
        JsonObject qa = find(db.getAsJsonArray("questions"), "qa_id", qaId);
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

    /** The first item whose field has this value, or null. */
    private static JsonObject find(JsonArray items, String field, String value) {
        for (JsonElement item : items) {
            if (!empty(value) && value.equals(str(item.getAsJsonObject(), field))) {
                return item.getAsJsonObject();
            }
        }
        return null;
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
}
