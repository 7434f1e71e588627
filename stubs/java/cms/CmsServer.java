/*
 * Stands in for the CMS server that CTMediaCloudRequest, ApiClient, FileUploader and StatsCollector
 * talk to (hosts m.api.example, m.api.newsportal.example and logs.newsportal.example). A small
 * working replacement on 127.0.0.1, reached as the JVM's HTTP proxy: it keeps what is posted to it
 * (collections, comments, reports, deletions, uploads, statistics, points) and serves what its JSON
 * data file gives it (lists, contents, galleries, TV programmes and control urls).
 */
package cms;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers {"state": true, "data": ...}, or {"state": false, "error": text[, "info": ...]} when it
 * refuses. Tests: {@link #start(File)}, {@link #useAsProxy()}, {@link #received(String)}, {@link #stop()}.
 */
public final class CmsServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String FILE_HOST = "http://m.api.newsportal.example";

    private interface Api {
        Object answer(Map<String, String> p, Part file) throws Refused;
    }

    private static class Refused extends Exception {
        final Object info;

        Refused(String message, Object info) {
            super(message);
            this.info = info;
        }
    }

    private static class Part {
        final String name;
        final byte[] bytes;

        Part(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    /** A file uploaded in chunks under one id. */
    private static class Upload {
        String name, type;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        JSONObject file;
    }

    private static HttpServer server;
    private static JSONObject data = new JSONObject();
    private static final Map<String, Api> apis = new HashMap<>();
    private static final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private static final Map<String, JSONArray> collections = new HashMap<>();
    private static final List<JSONObject> comments = new ArrayList<>();
    private static final Map<String, Long> topics = new HashMap<>();
    private static final Map<String, Upload> uploads = new HashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static final Map<String, Integer> points = new HashMap<>();
    private static long lastId;

    static {
        apis.put("/v2/tj/start", (p, f) -> obj("type", p.get("type"), "count", received("/v2/tj/start").size()));
        apis.put("/v2/tj/content", (p, f) -> obj("contentid", need(p, "contentid"), "count", received("/v2/tj/content").size()));
        apis.put("/log", (p, f) -> obj("count", need(p, "content").split("\\$record\\$").length));
        apis.put("/v2/integarl/add", (p, f) -> {
            String member = need(p, "memberid");
            Integer add = data.getJSONObject("points") == null ? null : data.getJSONObject("points").getInteger(need(p, "action"));
            if (add == null) {
                throw new Refused("no points for action " + p.get("action"), null);
            }
            return obj("action", p.get("action"), "points", add, "total", points.merge(member, add, Integer::sum));
        });

        apis.put("/v2/collect/add", (p, f) -> {
            JSONArray mine = collections.computeIfAbsent(need(p, "memberid"), k -> new JSONArray());
            for (Object o : JSON.parseArray(need(p, "collects"))) {
                JSONObject item = (JSONObject) o;
                removeCollected(mine, item.getString("contentid"), item.getString("appid"), item.getString("url"));
                mine.add(0, item);
            }
            return obj("count", mine.size());
        });
        apis.put("/v2/collect/cancel", (p, f) -> {
            JSONArray mine = collections.computeIfAbsent(need(p, "memberid"), k -> new JSONArray());
            if (removeCollected(mine, p.get("contentid"), p.get("appid"), p.get("url")) == 0) {
                throw new Refused("not collected", null);
            }
            return obj("count", mine.size());
        });
        apis.put("/v2/collect/check", (p, f) -> {
            JSONArray mine = new JSONArray(new ArrayList<>(collections.getOrDefault(need(p, "memberid"), new JSONArray())));
            return obj("iscollected", removeCollected(mine, p.get("contentid"), p.get("appid"), p.get("url")) > 0);
        });
        apis.put("/v2/collect/list", (p, f) -> pageOf(collections.getOrDefault(need(p, "memberid"), new JSONArray()), p));

        apis.put("/v2/comment/add", (p, f) -> {
            String content = need(p, "content");
            List<String> forbidden = wordsIn("forbidden_words", content);
            // A comment with a forbidden or sensitive word is kept, but held back from the topic
            // until reviewed; forbidden words are also refused with the words found.
            boolean held = !forbidden.isEmpty() || !wordsIn("sensitive_words", content).isEmpty();
            long id = ++lastId;
            comments.add(0, obj("comment_id", id, "contentid", need(p, "contentid"), "appid", p.get("appid"),
                    "reply_id", Long.parseLong(p.getOrDefault("replyid", "0")), "content", content,
                    "create_time", System.currentTimeMillis(), "held", held,
                    "passport", obj("user_id", p.getOrDefault("memberid", ""))));
            if (!forbidden.isEmpty()) {
                throw new Refused("评论含有敏感词", forbidden);
            }
            return obj("comment_id", id, "hasSensitive", held ? 1 : 0);
        });
        apis.put("/v2/comment/list", (p, f) -> {
            String contentId = need(p, "contentid");
            JSONArray shown = new JSONArray();
            for (JSONObject c : comments) {
                if (contentId.equals(c.getString("contentid")) && !c.getBooleanValue("held")) {
                    shown.add(c);
                }
            }
            Long topic = topics.computeIfAbsent(contentId, k -> ++lastId);
            return obj("topic_id", topic, "cmt_sum", shown.size(), "comments", pageOf(shown, p).get("lists"));
        });
        apis.put("/v2/comment/mine", (p, f) -> {
            String member = need(p, "memberid");
            JSONArray mine = new JSONArray();
            for (JSONObject c : comments) {
                if (member.equals(c.getJSONObject("passport").getString("user_id"))) {
                    mine.add(c);
                }
            }
            return obj("cmt_sum", mine.size(), "comments", pageOf(mine, p).get("lists"));
        });
        apis.put("/v2/comment/delete", (p, f) -> {
            JSONObject c = comment(need(p, "commentid"));
            if (c == null || !need(p, "memberid").equals(c.getJSONObject("passport").getString("user_id"))) {
                throw new Refused("no such comment of this member", null);
            }
            comments.remove(c);
            return obj("comment_id", c.getLongValue("comment_id"));
        });
        apis.put("/v2/comment/report", (p, f) -> {
            need(p, "memberid");
            JSONObject c = comment(need(p, "commentid"));
            if (c == null) {
                throw new Refused("no such comment", null);
            }
            c.put("reports", c.getIntValue("reports") + 1);
            return obj("comment_id", c.getLongValue("comment_id"), "reports", c.getIntValue("reports"));
        });

        apis.put("/v2/news/list", (p, f) -> pageList(given("lists", need(p, "catid")), p));
        apis.put("/v2/news/local", (p, f) -> {
            JSONObject cities = given("local", need(p, "menuid"));
            // A city without a list of its own, or coordinates alone, get the menu's default list "".
            JSONObject list = cities.getJSONObject(p.getOrDefault("city", ""));
            return pageList(list != null ? list : given("local", p.get("menuid"), ""), p);
        });
        apis.put("/v2/news/personal", (p, f) -> given("personal", need(p, "menuid")));
        apis.put("/v2/content/id", (p, f) -> given("contentids", need(p, "infoid")));
        apis.put("/v2/content/article", (p, f) -> given("contents", need(p, "contentid")));
        apis.put("/v2/content/video", (p, f) -> given("contents", need(p, "contentid")));
        apis.put("/v2/content/gallery", (p, f) -> given("galleries", need(p, "contentid")));
        apis.put("/v2/tv/control", (p, f) -> given("tv_control", need(p, "id")));
        apis.put("/v2/tv/programs", (p, f) -> {
            JSONArray all = data.getJSONObject("tv_programs") == null ? null : data.getJSONObject("tv_programs").getJSONArray(need(p, "id"));
            if (all == null) {
                throw new Refused("no programmes for " + p.get("id"), null);
            }
            // Start times are in seconds, as is the asked range.
            long start = Long.parseLong(p.getOrDefault("starttime", "0"));
            long end = Long.parseLong(p.getOrDefault("endtime", "" + Long.MAX_VALUE));
            JSONArray list = new JSONArray();
            for (Object o : all) {
                long t = ((JSONObject) o).getLongValue("starttime");
                if (t >= start && t <= end) {
                    list.add(o);
                }
            }
            return obj("list", list);
        });

        apis.put("/v2/vms/fileid", (p, f) -> {
            Upload u = new Upload();
            u.name = need(p, "name");
            u.type = p.get("file_type");
            String id = "v" + (++lastId);
            uploads.put(id, u);
            return obj("unique", id);
        });
        apis.put("/v2/vms/upload", (p, f) -> {
            Upload u = uploads.get(need(p, "unique"));
            if (u == null || f == null) {
                throw new Refused(u == null ? "no such file id" : "file missing", null);
            }
            if (Long.parseLong(need(p, "offset")) != u.bytes.size()) {
                throw new Refused("chunk at " + p.get("offset") + " does not follow " + u.bytes.size() + " bytes", null);
            }
            u.bytes.write(f.bytes, 0, f.bytes.length);
            if (u.bytes.size() >= Long.parseLong(need(p, "size"))) {
                String suffix = p.getOrDefault("suffix", "");
                u.file = keepFile(p.get("unique"), u.name + (suffix.isEmpty() ? "" : "." + suffix), u.type, u.bytes.toByteArray(), null);
                return obj("common", u.file);
            }
            return obj("common", obj("vid", p.get("unique"), "size", u.bytes.size()));
        });
        apis.put("/v2/vms/query", (p, f) -> {
            Upload u = uploads.get(need(p, "id"));
            if (u == null) {
                throw new Refused("no such file id", null);
            }
            return obj("id", p.get("id"), "state", u.file != null ? 1 : 0);
        });
        apis.put("/v2/file/upload", (p, f) -> obj("common", keepFile(null, f, p)));
        apis.put("/v2/upload", (p, f) -> {
            Map<String, String> signed = new TreeMap<>(p);
            String sign = signed.remove("sign");
            String time = signed.remove("time");
            if (sign == null || time == null || !sign.equals(sign(signed, time))) {
                throw new Refused("wrong signature", null);
            }
            return obj("common", keepFile(null, f, p));
        });
    }

    private CmsServer() {
    }

    /** Starts on a free port with the data file (null: no data); returns the port. */
    public static int start(File dataFile) throws IOException {
        return start(dataFile, 0);
    }

    public static int start(File dataFile, int port) throws IOException {
        stop();
        return open(dataFile, port);
    }

    private static synchronized int open(File dataFile, int port) throws IOException {
        data = dataFile == null ? new JSONObject() : JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), UTF8));
        received.clear();
        collections.clear();
        comments.clear();
        topics.clear();
        uploads.clear();
        files.clear();
        points.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", CmsServer::handle);
        server.start();
        return port();
    }

    /**
     * Stops the server; what it received stays readable. It waits for a running request, so it
     * stops without holding the lock that requests need.
     */
    public static void stop() {
        HttpServer running;
        synchronized (CmsServer.class) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    public static synchronized int port() {
        return server.getAddress().getPort();
    }

    /** Routes this JVM's plain HTTP through the server, so the app's hosts reach it. */
    public static void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port());
    }

    /**
     * The parameters of every request to path (e.g. "/v2/comment/add", "/log"), oldest first.
     * Uploads add "file" (its name) and "file_size".
     */
    public static synchronized List<Map<String, String>> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, new ArrayList<Map<String, String>>()));
    }

    /** args: data file path [port]. */
    public static void main(String[] args) throws IOException {
        int port = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("CMS stand-in on 127.0.0.1:" + port);
    }

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JSONObject answer;
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                byte[] file;
                synchronized (CmsServer.class) {
                    file = files.get(path.substring("/files/".length()));
                }
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
                return;
            }
            Map<String, String> p = parseQuery(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Part file = null;
            if (type.startsWith("multipart/form-data")) {
                file = multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), p);
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                p.putAll(parseQuery(new String(body, UTF8)));
            }
            synchronized (CmsServer.class) {
                Map<String, String> kept = new LinkedHashMap<>(p);
                if (file != null) {
                    kept.put("file", file.name);
                    kept.put("file_size", "" + file.bytes.length);
                }
                received.computeIfAbsent(path, k -> new ArrayList<>()).add(kept);
                Api api = apis.get(path);
                if (api == null) {
                    status = 404;
                    answer = obj("state", false, "error", "no such api: " + path);
                } else {
                    try {
                        answer = obj("state", true, "data", api.answer(p, file));
                    } catch (Refused r) {
                        answer = obj("state", false, "error", r.getMessage());
                        if (r.info != null) {
                            answer.put("info", r.info);
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = obj("state", false, "error", "bad request: " + e);
        }
        send(ex, status, answer.toJSONString().getBytes(UTF8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static String need(Map<String, String> p, String key) throws Refused {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new Refused(key + " missing", null);
        }
        return value;
    }

    /** data[section][key...], refused when absent. */
    private static JSONObject given(String section, String... keys) throws Refused {
        JSONObject o = data.getJSONObject(section);
        for (String key : keys) {
            o = o == null ? null : o.getJSONObject(key);
        }
        if (o == null) {
            throw new Refused("no " + section + " for " + Arrays.toString(keys), null);
        }
        return o;
    }

    /** {"lists": page of all, "nextpage": more after it}; page from 1, pagesize default all. */
    private static JSONObject pageOf(JSONArray all, Map<String, String> p) {
        int size = Integer.parseInt(p.getOrDefault("pagesize", "" + Math.max(all.size(), 1)));
        int from = Math.min(all.size(), (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * size);
        int to = Math.min(all.size(), from + size);
        return obj("lists", new JSONArray(new ArrayList<>(all.subList(from, to))), "nextpage", to < all.size());
    }

    /** A list entity whose list.lists holds all items, cut to the asked page. */
    private static JSONObject pageList(JSONObject entity, Map<String, String> p) {
        JSONObject copy = new JSONObject(new LinkedHashMap<>(entity));
        JSONObject list = entity.getJSONObject("list");
        if (list != null) {
            JSONObject paged = new JSONObject(new LinkedHashMap<>(list));
            paged.putAll(pageOf(list.getJSONArray("lists") == null ? new JSONArray() : list.getJSONArray("lists"), p));
            copy.put("list", paged);
        }
        return copy;
    }

    /** Removes the items of the same content (or, without a content id, the same url); returns how many. */
    private static int removeCollected(JSONArray items, String contentId, String appId, String url) {
        int removed = 0;
        for (Iterator<Object> it = items.iterator(); it.hasNext(); ) {
            JSONObject item = (JSONObject) it.next();
            boolean same = contentId != null && !contentId.isEmpty()
                    ? contentId.equals(item.getString("contentid")) && (appId == null || appId.equals(item.getString("appid")))
                    : url != null && url.equals(item.getString("url"));
            if (same) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    private static JSONObject comment(String id) {
        for (JSONObject c : comments) {
            if (id.equals(c.getString("comment_id"))) {
                return c;
            }
        }
        return null;
    }

    private static List<String> wordsIn(String list, String text) {
        List<String> found = new ArrayList<>();
        JSONArray words = data.getJSONArray(list);
        for (int i = 0; words != null && i < words.size(); i++) {
            if (text.contains(words.getString(i))) {
                found.add(words.getString(i));
            }
        }
        return found;
    }

    private static JSONObject keepFile(String id, Part f, Map<String, String> p) throws Refused {
        if (f == null) {
            throw new Refused("file missing", null);
        }
        return keepFile(id, f.name, p.get("file_type"), f.bytes, p.get("file_identifier"));
    }

    /** Keeps a whole file, served at /files/NAME, and describes it as the upload's FileEntity. */
    private static JSONObject keepFile(String id, String name, String type, byte[] bytes, String identifier) {
        if (id == null) {
            id = "f" + (++lastId);
        }
        String stored = id + "-" + name;
        files.put(stored, bytes);
        // Every kept file's id answers /v2/vms/query, whether it came in chunks or whole.
        Upload upload = uploads.computeIfAbsent(id, k -> new Upload());
        upload.file = obj("vid", id, "type", type, "size", bytes.length, "url", FILE_HOST + "/files/" + stored,
                "path", "files/" + stored, "file_identifier", identifier);
        return upload.file;
    }

    /** The upload signature: MD5 hex of the sorted params as k=v&amp;..., then time and the data file's sign_key. */
    private static String sign(Map<String, String> sorted, String time) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append("time=").append(time).append("&key=").append(data.getString("sign_key"));
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(UTF8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> p = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return p;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return p;
    }

    /** Puts the text fields into p and returns the file part, if any. */
    private static Part multipart(byte[] body, String boundary, Map<String, String> p) {
        byte[] delimiter = ("--" + boundary).getBytes(UTF8);
        Part file = null;
        int at = indexOf(body, delimiter, 0);
        while (at >= 0 && at + delimiter.length + 1 < body.length && body[at + delimiter.length] != '-') {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
            if (next < 0 || headersEnd < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, UTF8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String filename = attribute(headers, "filename");
            if (filename != null) {
                file = new Part(filename, content);
            } else if (attribute(headers, "name") != null) {
                p.put(attribute(headers, "name"), new String(content, UTF8));
            }
            at = next;
        }
        return file;
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
