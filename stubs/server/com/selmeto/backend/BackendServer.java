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
        myLists();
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

    private void myLists() {
        JsonArray lessons = db.getAsJsonArray("lessons");
        String[] lesson = {"course_id", "cover", "img_list", "title", "lecturer_name", "now_price", "opened_at", "is_online", "status"};
        String[] question = {"qa_id", "qa_title", "content", "add_time", "answer_count", "views"};
        endpoints.put("/courses/myfavorites", (q, s) -> {
            JsonArray favorites = array(owner(q, s), "favorites");
            return reply(OK, "ok", only(page(lessons, q, l -> favorites.contains(l.get("course_id"))), lesson));
        });
        endpoints.put("/user/mycourses", (q, s) -> {
            JsonArray bought = array(owner(q, s), "bought");
            return reply(OK, "ok", only(page(lessons, q, l -> bought.contains(l.get("course_id"))), lesson));
        });
        endpoints.put("/user/mylivecourses", (q, s) -> {
            JsonArray bought = array(owner(q, s), "bought");
            return reply(OK, "ok", only(page(lessons, q, l -> bought.contains(l.get("course_id"))
                    && l.get("is_online").getAsInt() == 1), lesson));
        });
        endpoints.put("/user/mygoodcourses", (q, s) -> {
            JsonArray bought = array(owner(q, s), "bought");
            return reply(OK, "ok", only(page(lessons, q, l -> bought.contains(l.get("course_id"))
                    && l.get("good").getAsBoolean()), lesson));
        });
        JsonArray questions = db.getAsJsonArray("questions");
        endpoints.put("/answer/user", (q, s) -> {
            JsonObject user = account(q.get("login_user"));
            Predicate<JsonObject> mine;
            if ("1".equals(q.get("type"))) {
                JsonArray asked = array(user, "asked");
                mine = a -> asked.contains(a.get("qa_id"));
            } else if ("2".equals(q.get("type"))) {
                mine = a -> filter(db.getAsJsonArray("answers"), r -> str(r, "qa_id").equals(str(a, "qa_id"))
                        && str(r, "user_id").equals(str(user, "user_id"))).size() > 0;
            } else {
                throw new Refused("060002", "参数错误");
            }
            return reply(OK, "ok", only(page(sorted(questions, "add_time"), q, mine), question));
        });
        endpoints.put("/answer/user/attention", (q, s) -> {
            JsonArray attention = array(account(q.get("login_user")), "attention");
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

    /** The signed-in account, which must be the one that the login_user parameter names. */
    private static JsonObject owner(Map<String, String> q, JsonObject session) {
        JsonObject user = signedIn(session);
        if (!str(user, "user_id").equals(q.get("login_user"))) {
            throw new Refused("060009", "登录已失效，请重新登录");
        }
        return user;
    }

    /** A list kept on a record, empty where the record has none. */
    private static JsonArray array(JsonObject record, String field) {
        return record.has(field) ? record.getAsJsonArray(field) : new JsonArray();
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
        for (JsonElement item : items) {
            JsonObject o = new JsonObject();
            for (String field : fields) {
                if (item.getAsJsonObject().has(field)) {
                    o.add(field, item.getAsJsonObject().get(field));
                }
            }
            array.add(o);
        }
        return array;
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
