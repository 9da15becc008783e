/*
 * Stand-in for the app's backend and for the daily-picture API, for running and testing the app
 * here. One small HTTP server (the JDK's HttpServer and fastjson) on 127.0.0.1 that answers every
 * path the app calls, shaped as the app parses it (code 1 = success, msg, data). Its state lives in
 * memory, copied at start from the seed data backend-data.json; the actions (login, like, follow,
 * comment, publish, delete, sign-in, feedback, article, upload) change what the lists then show.
 * It also serves the web pages, the update file, uploaded files and small generated pictures and
 * videos under /files/. Paths in the data ("/files/..", "/app/..") go out as absolute URLs.
 * Alone: mvn -q test-compile exec:java -Dexec.args=8080
 */
package com.ixratix.dsprqw.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer {

    private static final Charset UTF8 = StandardCharsets.UTF_8;
    private static final String JSON_TYPE = "application/json;charset=utf-8";
    // 每日签到加的积分
    private static final int SIGN_SCORE = 10;

    private final HttpServer server;
    private final JSONObject db;
    private final Map<String, Api> api = new HashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger seq = new AtomicInteger(10000);
    // 每日一图: the app sends no page number, so each call gives the next rows, wrapping round
    private int dayCursor;

    interface Api {
        Object call(Req r);
    }

    /** A request's parameters: query, urlencoded form or multipart fields, and the multipart files. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, String> fileName = new HashMap<>();
        final Map<String, byte[]> file = new HashMap<>();

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        String need(String k) {
            if (get(k).isEmpty()) throw new Fail("缺少参数" + k);
            return get(k);
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(get(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** Answered as code 0 with its message. */
    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in running at " + s.baseAddress());
        Thread.currentThread().join();
    }

    private BackendServer(int port) throws IOException {
        db = JSON.parseObject(new String(readAll(BackendServer.class.getResourceAsStream("/backend-data.json")), UTF8), Feature.OrderedField);
        routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
    }

    public String baseAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The live rows of one table of the state (users, posts, likes, follows, comments, ...). */
    private synchronized JSONArray table(String name) {
        JSONArray a = db.getJSONArray(name);
        if (a == null) db.put(name, a = new JSONArray());
        return a;
    }

    private void on(String path, Api a) {
        api.put(path, a);
    }

    private void routes() {
        // 用户
        on("/app/login", r -> {
            String name = r.need("name"), password = r.need("password");
            JSONObject u = one("users", "name", name);
            if (u == null || !password.equals(u.getString("password"))) throw new Fail("用户名或密码错误");
            return done("登录成功", pub(u));
        });
        on("/app/getUserByOpenId", r -> ok(pub(must("用户不存在", "users", "openId", r.need("openId")))));
        on("/app/todaySign", r -> {
            JSONObject u = must("用户不存在", "users", "id", r.need("user_id"));
            String id = u.getString("id");
            if (one("signs", "userId", id, "day", today()) != null) throw new Fail("今天已经签到过了");
            add("signs", row("userId", id, "day", today()));
            u.put("score", String.valueOf(u.getIntValue("score") + SIGN_SCORE));
            add("scoreLogs", row("userId", id, "score", "+" + SIGN_SCORE, "title", "每日签到", "creatorTime", now()));
            return done("签到成功,积分+" + SIGN_SCORE, pub(u));
        });
        on("/app/todaySignIn", r -> ok(one("signs", "userId", r.need("user_id"), "day", today()) != null));
        on("/app/getScoreLog", r -> ok(records(where("scoreLogs", "userId", r.need("user_id")), r)));
        on("/app/addFeedBack", r -> {
            add("feedbacks", row("userId", r.need("user_id"), "feed", r.need("feed"), "answer", "", "creatorTime", now()));
            return done("反馈成功,感谢您的意见!", null);
        });
        on("/app/getFeedBack", r -> ok(records(where("feedbacks", "userId", r.need("user_id")), r)));
        on("/app/getArticleList", r -> ok(map(page(where("articles", "userId", r.get("user_id")), r),
                a -> with(a, "user", pub(byId("users", a.getString("userId")))))));
        on("/app/saveArticle", r -> done("发布成功", add("articles",
                row("userId", r.need("user_id"), "title", r.need("title"), "content", r.need("content"), "creatorTime", now()))));
        on("/app/getMessageLog", r -> ok(records(where("messages", "type", r.get("type"), "userId", r.get("user_id")), r)));
        // 活动, 问答, 版本, 配置
        on("/app/getActivityInfo", r -> ok(table("activities")));
        on("/app/getQuestionAndAnswer", r -> ok(table("questions")));
        on("/app/getAppVersion", r -> ok(db.get("version")));
        on("/app/getAppActive", r -> ok(db.get("config")));

        // 视频和图片
        on("/app_dzw/getAllVideoInfo", r -> ok(map(page(where("posts",
                "contentType", r.get("content_type").isEmpty() ? "VIDEO" : r.get("content_type"),
                "cid", r.get("cid"), "userId", r.get("userId"), "validity", r.get("validity")), r), this::post)));
        on("/app_dzw/addVideoOrPic", r -> {
            String u = must("用户不存在", "users", "id", r.need("userId")).getString("id"), type = r.need("contentType");
            boolean video = "VIDEO".equals(type);
            return done("发布成功", post(add("posts", row("userId", u, "contentType", type,
                    "cid", video ? r.need("cid") : r.get("cid"), "desc", r.get("desc"),
                    "url", video ? local(r.need("url")) : "", "coverUrl", local(r.need("coverUrl")),
                    "width", r.get("width"), "height", r.get("height"), "validity", "10000002", "createTime", now()))));
        });
        on("/app_dzw/delVideoInfo", r -> {
            String id = must("内容不存在", "posts", "id", r.need("videoId")).getString("id");
            remove("posts", "id", id);
            remove("likes", "videoId", id);
            remove("comments", "contentId", id);
            return done("删除成功", null);
        });
        on("/app_dzw/zanVideo", r -> {
            String v = must("内容不存在", "posts", "id", r.need("videoId")).getString("id"), u = r.need("userId");
            if (one("likes", "videoId", v, "userId", u) == null) add("likes", row("userId", u, "videoId", v, "createTime", now()));
            return done("点赞成功", post(byId("posts", v)));
        });
        on("/app_dzw/cancelZanVideo", r -> {
            remove("likes", "videoId", r.need("videoId"), "userId", r.need("userId"));
            return done("已取消点赞", null);
        });
        on("/app_dzw/dianzanList", r -> ok(map(where("likes", "userId", r.need("userId")),
                l -> with(l, "dzwVideoinfo", post(byId("posts", l.getString("videoId")))))));
        on("/app_dzw/guanzhuUser", r -> {
            String b = must("用户不存在", "users", "id", r.need("bgzUserId")).getString("id"), u = r.need("userId");
            if (one("follows", "userId", u, "bgzUserId", b) == null) add("follows", row("userId", u, "bgzUserId", b, "createTime", now()));
            return done("关注成功", null);
        });
        on("/app_dzw/cancelGuanzhuUser", r -> {
            remove("follows", "bgzUserId", r.need("bgzUserId"), "userId", r.need("userId"));
            return done("已取消关注", null);
        });
        on("/app_dzw/gzList", r -> ok(map(where("follows", "userId", r.need("userId")), f -> {
            String id = f.getString("bgzUserId");
            return with(f, "user", with(pub(byId("users", id)),
                    "fsNum", n(where("follows", "bgzUserId", id)), "videoNum", n(where("posts", "userId", id))));
        })));
        on("/app_dzw/addDzwComment", r -> {
            String u = must("用户不存在", "users", "id", r.need("userId")).getString("id");
            String c = must("内容不存在", "posts", "id", r.need("contentId")).getString("id");
            return done("评论成功", comment(add("comments", row("userId", u, "contentId", c, "content", r.need("content"), "createTime", now()))));
        });
        on("/app_dzw/getDzwComment", r -> ok(map(where("comments", "contentId", r.need("contentId")), this::comment)));
        on("/app_dzw/getDzwGroup", r -> ok(page(where("groups", "type", r.get("type")), r)));
        on("/app_dzw/getDzwCategory", r -> ok(map(page(where("topics", "groupId", r.get("gid")), r),
                t -> with(t, "groupName", byId("groups", t.getString("groupId")).getString("name")))));

        // 商城
        on("/app_supprt_pic/getAllGoodsCategory", r -> ok(table("shopCategories")));
        on("/app_supprt_pic/getAllGoods", r -> ok(page(where("shopGoods", "categoryId", r.get("categoryId")), r)));
        on("/app_supprt_pic/getCollectPic", r -> ok(records(map(where("collects", "uId", r.need("uid")),
                c -> with(c, "supperPic", byId("supperPics", c.getString("pId")))), r)));
        on("/app_p2p/getCategory", r -> ok(table("p2pCategories")));
        on("/app_p2p/getGoodsByCategory", r -> ok(records(where("p2pGoods", "category", r.get("category")), r)));
        on("/app_p2p/getAdress", r -> ok(where("addresses", "userId", r.need("user_id"))));
        on("/app_p2p/getOrderList", r -> ok(records(where("orders", "userId", r.need("user_id")), r)));

        // 上传: the file is kept in memory and served at /files/NAME
        on("/fileUpload", r -> {
            byte[] bytes = r.file.get("file");
            if (bytes == null) throw new Fail("缺少文件file");
            String name = seq.incrementAndGet() + "-" + r.fileName.get("file").replaceAll("[^A-Za-z0-9._-]", "_");
            uploads.put(name, bytes);
            return with(done("上传成功", null), "url", "/files/" + name);
        });

        // 每日一图 API: a JSON array of pic_url and content, size rows a call
        on("/api/getdaysspic", r -> {
            JSONArray all = table("daypics");
            int size = r.num("size", 30), start = dayCursor;
            dayCursor = (start + size) % all.size();
            JSONArray out = new JSONArray();
            for (int i = 0; i < Math.min(size, all.size()); i++) {
                int k = (start + i) % all.size();
                out.add(row("pic_url", "/files/day" + (k + 1) + ".png", "content", all.get(k)));
            }
            return out;
        });
    }

    // ---- answers

    private static JSONObject answer(int code, String msg, Object data) {
        return row("code", code, "msg", msg, "data", data);
    }

    private static JSONObject ok(Object data) {
        return answer(1, "成功", data);
    }

    private static JSONObject done(String msg, Object data) {
        return answer(1, msg, data);
    }

    /** A post as the app reads it: with its author, like and comment counts. */
    private JSONObject post(JSONObject p) {
        String id = p.getString("id"), likes = n(where("likes", "videoId", id));
        JSONObject u = pub(byId("users", p.getString("userId")));
        return with(p, "nickName", u.getString("nickName"), "logo", u.getString("logo"), "user", u,
                "likeCount", likes, "zanCount", likes, "comentNum", n(where("comments", "contentId", id)));
    }

    private JSONObject comment(JSONObject c) {
        JSONObject u = byId("users", c.getString("userId"));
        return with(c, "nickName", u.getString("nickName"), "logo", u.getString("logo"));
    }

    // a user without the password
    private static JSONObject pub(JSONObject u) {
        JSONObject o = with(u);
        o.remove("password");
        return o;
    }

    // ---- rows: generic filtering, paging and changes

    /** Rows of a table whose fields equal the given values; an empty value does not filter. */
    private List<JSONObject> where(String table, String... kv) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            boolean keep = true;
            for (int i = 0; i < kv.length; i += 2)
                keep &= kv[i + 1] == null || kv[i + 1].isEmpty() || kv[i + 1].equals(row.getString(kv[i]));
            if (keep) out.add(row);
        }
        return out;
    }

    private JSONObject one(String table, String... kv) {
        List<JSONObject> l = where(table, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    private JSONObject byId(String table, String id) {
        return id == null || id.isEmpty() ? null : one(table, "id", id);
    }

    private JSONObject must(String msg, String table, String... kv) {
        JSONObject o = one(table, kv);
        if (o == null) throw new Fail(msg);
        return o;
    }

    // newest first: new rows go to the top
    private JSONObject add(String table, JSONObject row) {
        row.put("id", String.valueOf(seq.incrementAndGet()));
        table(table).add(0, row);
        return row;
    }

    private void remove(String table, String... kv) {
        table(table).removeAll(where(table, kv));
    }

    /** Page "offset" (from 1) of "limit" rows; all rows when no limit is sent. */
    private static <T> List<T> page(List<T> l, Req r) {
        int limit = r.num("limit", 0), offset = Math.max(1, r.num("offset", 1));
        if (limit <= 0) return l;
        int from = (int) Math.min(l.size(), (long) (offset - 1) * limit);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + limit)));
    }

    private static JSONObject records(List<?> l, Req r) {
        int size = r.num("limit", 0) > 0 ? r.num("limit", 0) : Math.max(1, l.size());
        return row("records", page(l, r), "total", l.size(), "size", size,
                "current", Math.max(1, r.num("offset", 1)), "pages", (l.size() + size - 1) / size);
    }

    private static List<JSONObject> map(List<JSONObject> l, Function<JSONObject, JSONObject> f) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : l) out.add(f.apply(o));
        return out;
    }

    private static JSONObject with(JSONObject o, Object... kv) {
        JSONObject c = (JSONObject) o.clone();
        for (int i = 0; i < kv.length; i += 2) c.put((String) kv[i], kv[i + 1]);
        return c;
    }

    private static JSONObject row(Object... kv) {
        return with(new JSONObject(true), kv);
    }

    private static String n(List<?> l) {
        return String.valueOf(l.size());
    }

    // an url list the app sends back, kept relative to this server, without empty entries
    private String local(String urls) {
        StringBuilder b = new StringBuilder();
        for (String s : urls.split(","))
            if (!s.trim().isEmpty()) b.append(b.length() > 0 ? "," : "").append(s.trim().replace(baseAddress(), ""));
        return b.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String today() {
        return now().substring(0, 10);
    }

    // a copy of an answer with the server's own paths ("/files/..", "/app/..") made absolute
    private static Object abs(Object v, String base) {
        if (v instanceof Map) {
            JSONObject o = new JSONObject(true);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.put(String.valueOf(e.getKey()), abs(e.getValue(), base));
            return o;
        }
        if (v instanceof List) {
            JSONArray a = new JSONArray();
            for (Object x : (List<?>) v) a.add(abs(x, base));
            return a;
        }
        if (v instanceof String && ((String) v).matches("/(files|app)/.*")) return ((String) v).replaceAll("(^|,)/", "$1" + base + "/");
        return v;
    }

    // ---- HTTP

    private void serve(HttpExchange ex) {
        try {
            Req r = new Req();
            form(ex.getRequestURI().getRawQuery(), r);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                byte[] body = readAll(ex.getRequestBody());
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (type.startsWith("multipart/")) multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
                else form(new String(body, UTF8), r);
            }
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                String name = path.substring(7);
                byte[] b = uploads.containsKey(name) ? uploads.get(name) : generated(name);
                if (b == null) send(ex, 404, "text/plain", "not found".getBytes(UTF8));
                else send(ex, 200, type(name), b);
            } else if (path.endsWith(".html")) {
                String page = db.getJSONObject("pages").getString(path);
                send(ex, page == null ? 404 : 200, "text/html;charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                        + (page == null ? "页面不存在" : page) + "</body></html>").getBytes(UTF8));
            } else {
                Api a = api.get(path);
                Object out;
                try {
                    if (a == null) throw new Fail("接口不存在" + path);
                    synchronized (this) {
                        out = abs(a.call(r), baseAddress());
                    }
                } catch (Fail f) {
                    out = answer(0, f.getMessage(), null);
                }
                send(ex, a == null ? 404 : 200, JSON_TYPE, JSON.toJSONString(out).getBytes(UTF8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, JSON_TYPE, JSON.toJSONString(answer(0, "服务器出错", null)).getBytes(UTF8));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    private static void form(String s, Req r) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            r.p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(UTF8);
        int pos = find(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2, next = find(body, delim, start);
            if (next < 0) break;
            int head = find(body, "\r\n\r\n".getBytes(UTF8), start);
            String h = new String(body, start, head - start, UTF8);
            byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
            String name = attr(h, "name"), file = attr(h, "filename");
            if (file != null) {
                r.file.put(name, content);
                r.fileName.put(name, file);
            } else {
                r.p.put(name, new String(content, UTF8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int find(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) != -1; ) out.write(b, 0, n);
        in.close();
        return out.toByteArray();
    }

    // ---- files made in code: a solid PNG per picture name, a few bytes for videos, the update file

    private static byte[] generated(String name) throws IOException {
        if (name.endsWith(".png")) return png(name);
        if (name.endsWith(".mp4")) {
            byte[] b = new byte[4096], head = "\0\0\0\u0018ftypisom\0\0\u0002\0isommp41".getBytes(StandardCharsets.ISO_8859_1);
            System.arraycopy(head, 0, b, 0, head.length);
            return b;
        }
        if (name.endsWith(".apk")) {
            byte[] b = new byte[64 * 1024];
            for (int i = 0; i < b.length; i++) b[i] = (byte) (i * 31 + 7);
            return b;
        }
        return null;
    }

    private static String type(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.matches(".*\\.jpe?g") ? "image/jpeg" : n.endsWith(".mp4") ? "video/mp4"
                : n.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    private static byte[] png(String name) throws IOException {
        int s = 96, c = name.hashCode() * 0x9E3779B1;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < s; y++) {
            raw.write(0);
            for (int x = 0; x < s; x++) {
                raw.write(48 + (c & 0xBF));
                raw.write(48 + (c >> 8 & 0xBF));
                raw.write(48 + (c >> 16 & 0xBF));
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(s).putInt(s).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF8));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(UTF8));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
