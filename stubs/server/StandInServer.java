/*
 * Stand-in for the app's backend server, for tests and the local start on this machine only.
 * A small HTTP server on a loopback port (com.sun.net.httpserver) that answers the app's
 * "s.php?type=..." requests in the JSON shapes the app's parsers read, doing the work over its own
 * data: a seed file (stubs/server/seed.json) loaded at start and then changed by the requests
 * (posts, comments, follows, praise, deletes, logins, uploads). It also serves the files host
 * (PUT/GET/DELETE /up/..., with Range; the seed's media, ffmpeg zip and update package), the static pages under /bama/ and a stand-in for the goods router.
 * Point the app at it with -Doldboy.host=http://127.0.0.1:<port> (see ApiEndpoints.HOST_PROPERTY).
 *
 * Start: java -cp <classes>:<gson> server.StandInServer [port] [seed file]
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

public class StandInServer {
    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    private static final String HOST_MARK = "{host}";
    /** The app's host setting (ApiEndpoints.HOST_PROPERTY). */
    public static final String HOST_PROPERTY = "oldboy.host";
    /** Where params() keeps the first value of a parameter that came twice. */
    private static final String FIRST = "#first:";

    private final String seedPath;
    private HttpServer http;
    private String origin;

    private JsonObject config;
    private final List<JsonObject> items = new ArrayList<>();
    private final List<JsonObject> artists = new ArrayList<>();
    /** Apps that the ad SDK stand-ins' download ads promote, by ad slot (type=gdt_apkinfo). */
    private final List<JsonObject> adApps = new ArrayList<>();
    private final List<JsonObject> dances = new ArrayList<>();
    private final List<JsonObject> repertories = new ArrayList<>();
    private final List<String> hotkeys = new ArrayList<>();
    /** Opera-area code (the app's "area" parameter) -> that area's own hot keys. */
    private JsonObject areaHotkeys;
    private JsonObject navs;
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> posts = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> sysMessages = new ArrayList<>();
    private final List<JsonObject> goods = new ArrayList<>();
    /** Youku channels, and the Youku feed entries (videos, restype 3, and ads, restype 4). */
    private final List<JsonObject> youkuChannels = new ArrayList<>();
    private final List<JsonObject> youkuFeeds = new ArrayList<>();
    private JsonObject cloudLists;
    /** phone -> code the app asked to send. */
    private final Map<String, String> sentCodes = new HashMap<>();
    /** upload path -> bytes. */
    private final Map<String, byte[]> files = new HashMap<>();
    /** request type -> how many times it was asked (logs and reports). */
    private final Map<String, Integer> logCounts = new HashMap<>();
    /** type=feedback (act=fb): the data fields the users sent. */
    private final List<JsonObject> feedbacks = new ArrayList<>();
    /** Reports (举报): {type, id, reason, suid} as the users sent them. */
    private final List<JsonObject> reports = new ArrayList<>();
    private final Random random = new Random();
    private int nextId = 100000;

    public StandInServer(String seedPath) {
        this.seedPath = seedPath;
    }

    private static StandInServer shared;

    /**
     * One server for a whole run (the tests and the launcher share it), on the seed file. When
     * the host setting (-Doldboy.host) already names http://127.0.0.1:<port>, it is started on that
     * port (or found running there); otherwise it takes a free port and the setting is set to it.
     * Call it before the app first builds a request. Returns the server's origin.
     */
    public static synchronized String ensureRunning() throws IOException {
        String host = System.getProperty(HOST_PROPERTY);
        if (shared != null) {
            return shared.getOrigin();
        }
        StandInServer server = new StandInServer(DEFAULT_SEED);
        if (host != null && host.startsWith("http://127.0.0.1:")) {
            int port = Integer.parseInt(host.substring("http://127.0.0.1:".length()).replaceAll("/.*", ""));
            try {
                server.start(port);
            } catch (java.net.BindException e) {
                // Started already by another class loader of this run.
                return host;
            }
        } else {
            server.start(0);
            System.setProperty(HOST_PROPERTY, server.getOrigin());
        }
        shared = server;
        return server.getOrigin();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String seed = args.length > 1 ? args[1] : DEFAULT_SEED;
        StandInServer server = new StandInServer(seed);
        server.start(port);
        System.out.println("stand-in server listening on " + server.getOrigin());
    }

    /**
     * Starts on the loopback address; port 0 takes a free one.
     */
    public synchronized void start(int port) throws IOException {
        listen(port);
        origin = "http://127.0.0.1:" + http.getAddress().getPort();
        load(new String(Files.readAllBytes(new File(seedPath).toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Takes the shared server off its port, as when the device has lost its network (requests are
     * refused), or puts it back on the same port with the data it had.
     */
    public static synchronized void setReachable(boolean reachable) throws IOException {
        if (reachable) {
            shared.listen(java.net.URI.create(shared.origin).getPort());
        } else {
            shared.stop();
        }
    }

    private synchronized void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/bama/service/s.php", this::handleApi);
        http.createContext("/bama.test/service/s.php", this::handleApi);
        http.createContext("/up/", this::handleFile);
        http.createContext("/bama/so/", this::handleFile);
        http.createContext("/bama/apk/", this::handleFile);
        http.createContext("/api/router", this::handleRouter);
        http.createContext("/admin/config", this::handleConfigSetting);
        http.createContext("/img/", this::handleImage);
        http.createContext("/", this::handlePage);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:8080, the value for -Doldboy.host. */
    public String getOrigin() {
        return origin;
    }

    /** The feedback received, oldest first: each the app's fields (Msg, Contact, AppId, ...). */
    public synchronized List<String> getFeedback() {
        List<String> out = new ArrayList<>();
        for (JsonObject f : feedbacks) {
            out.add(f.toString());
        }
        return out;
    }

    /** The reports received, oldest first: each {type, id, reason, suid}. */
    public synchronized List<String> getReports() {
        List<String> out = new ArrayList<>();
        for (JsonObject r : reports) {
            out.add(r.toString());
        }
        return out;
    }

    /** How many times a log or report type was received. */
    public synchronized int getLogCount(String type) {
        Integer count = logCounts.get(type);
        return count == null ? 0 : count;
    }

    /**
     * Sets one value of the config that type=getconfig hands out, on the server of this run
     * (as the operator changes the app's config); the app reads it at its next start.
     */
    public static synchronized void setConfigValue(String key, String value) {
        synchronized (shared) {
            shared.config.addProperty(key, value);
        }
    }

    private void load(String seedText) {
        JsonObject seed = JsonParser.parseString(seedText.replace(HOST_MARK, origin)).getAsJsonObject();
        config = seed.getAsJsonObject("config");
        addAll(items, seed, "items");
        addAll(artists, seed, "artists");
        addAll(adApps, seed, "ad_apps");
        addAll(dances, seed, "dances");
        addAll(repertories, seed, "repertories");
        for (JsonElement e : seed.getAsJsonArray("hotkeys")) {
            hotkeys.add(e.getAsString());
        }
        areaHotkeys = seed.has("area_hotkeys") ? seed.getAsJsonObject("area_hotkeys") : new JsonObject();
        navs = seed.getAsJsonObject("navs");
        addAll(users, seed, "users");
        addAll(posts, seed, "posts");
        addAll(comments, seed, "comments");
        addAll(messages, seed, "messages");
        addAll(sysMessages, seed, "sys_msgs");
        addAll(goods, seed, "goods");
        addAll(youkuChannels, seed, "youku_channels");
        addAll(youkuFeeds, seed, "youku_feeds");
        cloudLists = seed.getAsJsonObject("cloud_lists");
        hostFiles(seedText.replace(HOST_MARK, origin));
    }

    /**
     * The files host holds the files the seed names on it: media under /up/ (videos, dance
     * audio, post media), the packed ffmpeg libraries under /bama/so/ and the update package
     * under /bama/apk/. Each gets plain bytes made from its path (a zip of the three libraries
     * for the .zip).
     */
    private void hostFiles(String seedText) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile(java.util.regex.Pattern.quote(origin) + "(/(?:up|bama/so|bama/apk)/[^\"?#]+)")
                .matcher(seedText);
        while (m.find()) {
            String path = m.group(1);
            files.put(path, path.endsWith(".zip") ? zipOfLibraries(path) : fileBytes(path, 96 * 1024));
        }
        // The config names the MD5 of the library package it offers.
        String url = str(config, "url_32");
        if (url.startsWith(origin) && files.containsKey(url.substring(origin.length()))) {
            config.addProperty("md5_32", md5(files.get(url.substring(origin.length()))));
        }
    }

    private static String md5(byte[] body) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(body)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] fileBytes(String path, int size) {
        byte[] body = new byte[size + (path.hashCode() & 0x3FFF)];
        new Random(path.hashCode()).nextBytes(body);
        return body;
    }

    private static byte[] zipOfLibraries(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            for (String name : new String[]{"libmp3lame.so", "libffmpeg.so", "libmedia-handle.so"}) {
                zip.putNextEntry(new java.util.zip.ZipEntry(name));
                zip.write(fileBytes(path + "/" + name, 4 * 1024));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void addAll(List<JsonObject> to, JsonObject seed, String key) {
        JsonArray array = seed.getAsJsonArray(key);
        if (array != null) {
            for (JsonElement e : array) {
                to.add(e.getAsJsonObject());
            }
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** Query and form parameters; a form field "data" that is Base64 of JSON is decoded. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseQuery(ex.getRequestURI().getRawQuery(), params);
        if ("POST".equals(ex.getRequestMethod())) {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            parseQuery(body, params);
        }
        String data = params.get("data");
        if (data != null && !data.trim().startsWith("{") && !data.trim().startsWith("[")) {
            try {
                params.put("data", new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                // plain text
            }
        }
        return params;
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (into.containsKey(key) && !into.containsKey(FIRST + key)) {
                into.put(FIRST + key, into.get(key));
            }
            into.put(key, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private static void sendJson(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void handleApi(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String type = p.get("type");
        JsonElement reply;
        int status = 200;
        synchronized (this) {
            try {
                reply = answer(type == null ? "" : type, p);
            } catch (RuntimeException e) {
                reply = status(1, "请求参数错误: " + e.getMessage());
                status = 400;
            }
            if (reply == null) {
                reply = status(404, "未知的请求类型: " + type);
                status = 404;
            }
        }
        sendJson(ex, status, reply);
    }

    // ---------------------------------------------------------------- the requests

    private JsonElement answer(String type, Map<String, String> p) {
        switch (type) {
            case "getconfig":
                return ok(config);
            // the details of the app a GDT download ad promotes (the SDK's info url, resType=api)
            case "gdt_apkinfo":
                return apkInfo(p.getOrDefault("pos", ""));
            // a page of the Kuaishou content feed (the content SDK's request): videos, most played first
            case "ks_content":
                return page(sortHot(filter(items, "pid", 0, 3), true), p, "ps");
            // catalogue
            case "getcollist":
                return page(filter(items, "pid", num(p, "id"), 1), p, "ps");
            case "getlist":
                return page(sortHot(categoryVideos(num(p, "id")), num(p, "ishot") == 1), p, "ps");
            case "get_list_v2":
                return page(navFilter(categoryVideos(num(p, "list_id")), num(p, "nav_id")), p, "ps");
            case "getcoll":
                return page(sortHot(filter(items, "pid", num(p, "id"), 3), num(p, "ishot") == 1), p, "ps");
            case "get_coll_video":
                return page(navFilter(filter(items, "pid", num(p, "coll_id"), 3), num(p, "nav_id")), p, "ps");
            case "get_coll_nav":
                return collNav(num(p, "id"));
            case "get_repertory":
                return repertory(num(p, "id"), p);
            case "get_repertory_video":
                return page(navFilter(filter(items, "repertory_id", num(p, "repertory_id"), 3), num(p, "nav_id")), p, "ps");
            case "get_artist":
                return page(filter(artists, "coll", num(p, "id"), 0), p, "ps");
            case "get_artist_video":
                return page(filter(items, "artist_id", num(p, "id"), 3), p, "ps");
            case "getDanceList":
                // The full list goes by pinyin, for its letter index.
                return intPage(sortByPinyin(dances), p, "ps");
            case "getDanceListV2":
                return intPage(num(p, "ishot") == 1 ? sortBy(dances, "video_cnt") : dances, p, "ps");
            case "getDanceDetail":
                return page(filter(items, "dance_id", num(p, "dcid"), 3), p, "ps");
            case "gethotkey":
                return hotkeys(p);
            case "search":
            case "ddsearch":
                return search(p);
            case "get_res":
                return resources(p);
            case "get_cloud_list":
                return cloudList(p);
            // users
            case "verify":
                return verify(p);
            case "login":
                return login(p);
            case "report_phone":
                return reportPhone(p);
            case "userinfo":
                return userInfo(p);
            case "set_user_profile2":
                return setProfile(p);
            case "close_account":
                return closeAccount(p);
            case "forbid_user":
                return forbidUser(p);
            case "personal_data":
                return personalData(p);
            // community
            case "get_post_list":
                return postList(p);
            case "get_new_post_list":
                return newPostList(p);
            case "userpost":
                return userPosts(p);
            case "delete_post":
                return deletePost(p);
            case "admin_recommend":
                return adminRecommend(p);
            case "mark_safe":
                return markSafe(p);
            case "res_detail":
                return resDetail(p);
            case "report_upload":
                return reportUpload(p);
            case "comment":
                return addComment(p);
            case "getcomment":
                return commentList(p);
            case "usercomment":
                return userComments(p);
            case "deletecomment":
                return deleteComment(p);
            case "praise":
            case "diss":
            case "logshare":
            case "logdl":
                return logAction(type, p);
            case "follow":
                return follow(p, true);
            case "cancel_follow":
                return follow(p, false);
            case "followee_list":
                return followList(p, true);
            case "follower_list":
                return followList(p, false);
            case "usermsg":
                return userMessages(p);
            case "get_sys_msg":
                return sysMessages(p);
            // logs and reports: counted, nothing to send back
            case "log_play_new":
            case "log_news_load":
            case "log_interstitial_ad":
            case "log_back_time":
            case "logcollclick":
            case "report_error_video":
            case "report_push_register":
                count(type);
                return status(0, "");
            // youku
            case "get_youku_channel_list":
                return youkuChannels();
            case "get_youku_feed_list":
                return youkuPage(filter(youkuFeeds, "channel_key", num(p, "channel_key"), 0), p);
            case "get_youku_recomment_list":
                return youkuPage(youkuRecommend(p.get("vid")), p);
            case "youku_data_report":
                count(type);
                count(type + ":" + p.get("event_id"));
                return status(0, "");
            case "feedback":
                return feedback(p);
            default:
                if (p.containsKey("reason") && p.containsKey("id")) {
                    // A report the caller named (ApiEndpoints.getReportRequest): kept with its id and reason.
                    count("report");
                    JsonObject report = new JsonObject();
                    report.addProperty("type", type);
                    report.addProperty("id", num(p, "id"));
                    report.addProperty("reason", num(p, "reason"));
                    report.addProperty("suid", num(p, "suid"));
                    reports.add(report);
                    return status(0, "举报成功");
                }
                return null;
        }
    }

    // ---------------------------------------------------------------- youku

    /** {"result": [channel, ...]}, the channels in seed order. */
    private JsonObject youkuChannels() {
        JsonObject out = new JsonObject();
        out.add("result", array(youkuChannels));
        return out;
    }

    /** A catalogue page of Youku entries; the Youku lists ask for pages from 1. */
    private static JsonObject youkuPage(List<JsonObject> all, Map<String, String> p) {
        Map<String, String> zeroBased = new HashMap<>(p);
        zeroBased.put("pg", String.valueOf(Math.max(0, num(p, "pg") - 1)));
        return page(all, zeroBased, "ps");
    }

    /**
     * What to watch after video vid: every other entry, those of vid's channel first (an
     * unknown vid gets all entries in seed order).
     */
    private List<JsonObject> youkuRecommend(String vid) {
        int channel = 0;
        for (JsonObject o : youkuFeeds) {
            if (o.has("third_id") && o.get("third_id").getAsString().equals(vid)) {
                channel = intOf(o, "channel_key");
            }
        }
        List<JsonObject> same = new ArrayList<>();
        List<JsonObject> other = new ArrayList<>();
        for (JsonObject o : youkuFeeds) {
            if (o.has("third_id") && o.get("third_id").getAsString().equals(vid)) {
                continue;
            }
            (intOf(o, "channel_key") == channel ? same : other).add(o);
        }
        same.addAll(other);
        return same;
    }

    // ---------------------------------------------------------------- catalogue

    /** Records whose field equals value (any when value <= 0), of restype (any when 0). */
    private static List<JsonObject> filter(List<JsonObject> from, String field, int value, int restype) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : from) {
            if (value > 0 && intOf(o, field) != value) {
                continue;
            }
            if (restype != 0 && intOf(o, "restype") != restype) {
                continue;
            }
            out.add(o);
        }
        return out;
    }

    /** The videos of a category: those whose collection is one of the category's. */
    private List<JsonObject> categoryVideos(int category) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject video : filter(items, "pid", 0, 3)) {
            JsonObject coll = find(items, "rid", intOf(video, "pid"));
            if (coll != null && intOf(coll, "pid") == category) {
                out.add(video);
            }
        }
        return out;
    }

    private static List<JsonObject> navFilter(List<JsonObject> from, int navId) {
        if (navId <= 0 || navId == 101 || navId == 102) {
            return sortHot(from, navId == 101);
        }
        return filter(from, "nav_id", navId, 0);
    }

    /** Hot: most played first; otherwise newest (highest rid) first. */
    private static List<JsonObject> sortHot(List<JsonObject> from, boolean hot) {
        return sortBy(from, hot ? "play_count" : "rid");
    }

    private static List<JsonObject> sortBy(List<JsonObject> from, String field) {
        List<JsonObject> out = new ArrayList<>(from);
        out.sort(Comparator.comparingInt((JsonObject o) -> intOf(o, field)).reversed());
        return out;
    }

    private static List<JsonObject> sortByPinyin(List<JsonObject> from) {
        List<JsonObject> out = new ArrayList<>(from);
        out.sort(Comparator.comparing((JsonObject o) -> o.get("pinyin").getAsString()));
        return out;
    }

    /** pg is 0-based; ps is the page size (20 when absent). */
    private static List<JsonObject> slice(List<JsonObject> all, Map<String, String> p, String sizeKey) {
        int pg = Math.max(0, num(p, "pg"));
        int ps = num(p, sizeKey) > 0 ? num(p, sizeKey) : 20;
        int from = Math.min(all.size(), pg * ps);
        return all.subList(from, Math.min(all.size(), from + ps));
    }

    private static boolean hasMore(List<JsonObject> all, Map<String, String> p, String sizeKey) {
        int pg = Math.max(0, num(p, "pg"));
        int ps = num(p, sizeKey) > 0 ? num(p, sizeKey) : 20;
        return (pg + 1) * ps < all.size();
    }

    /** {"hasmore": bool, "list": [...]} (the catalogue envelope). */
    private static JsonObject page(List<JsonObject> all, Map<String, String> p, String sizeKey) {
        JsonObject out = new JsonObject();
        out.addProperty("hasmore", hasMore(all, p, sizeKey));
        out.add("list", array(slice(all, p, sizeKey)));
        return out;
    }

    /** {"hasmore": 1|0, "list": [...]} (lists read with an int flag). */
    private static JsonObject intPage(List<JsonObject> all, Map<String, String> p, String sizeKey) {
        JsonObject out = new JsonObject();
        out.addProperty("hasmore", hasMore(all, p, sizeKey) ? 1 : 0);
        out.add("list", array(slice(all, p, sizeKey)));
        return out;
    }

    private JsonObject collNav(int collId) {
        JsonObject out = new JsonObject();
        JsonObject nav = navs.getAsJsonObject(String.valueOf(collId));
        if (nav == null) {
            nav = navs.getAsJsonObject("default");
        }
        out.add("nav", nav.get("nav"));
        out.add("rep_nav", nav.has("rep_nav") ? nav.get("rep_nav") : new JsonArray());
        return out;
    }

    private JsonObject repertory(int collId, Map<String, String> p) {
        List<JsonObject> all = filter(repertories, "coll", collId, 0);
        List<JsonObject> pageItems = new ArrayList<>();
        for (JsonObject r : slice(all, p, "ps")) {
            JsonObject copy = new JsonObject();
            copy.add("repertoryid", r.get("repertoryid"));
            copy.add("name", r.get("name"));
            copy.add("excerpts", itemsByRid(r.getAsJsonArray("excerpts")));
            copy.add("full", itemsByRid(r.getAsJsonArray("full")));
            pageItems.add(copy);
        }
        JsonObject out = new JsonObject();
        out.addProperty("hasmore", hasMore(all, p, "ps") ? 1 : 0);
        out.add("nav", collNav(collId).get("rep_nav"));
        out.add("list", array(pageItems));
        return out;
    }

    private JsonArray itemsByRid(JsonArray rids) {
        JsonArray out = new JsonArray();
        if (rids != null) {
            for (JsonElement rid : rids) {
                JsonObject item = find(items, "rid", rid.getAsInt());
                if (item != null) {
                    out.add(item);
                }
            }
        }
        return out;
    }

    /** The hot keys, paged; with an "area" the keys of that opera area come first. */
    private JsonObject hotkeys(Map<String, String> p) {
        int pg = Math.max(0, num(p, "pg"));
        int ps = num(p, "ps") > 0 ? num(p, "ps") : 20;
        List<String> keys = new ArrayList<>();
        JsonArray areaKeys = areaHotkeys.getAsJsonArray(p.getOrDefault("area", ""));
        if (areaKeys != null) {
            for (JsonElement e : areaKeys) {
                keys.add(e.getAsString());
            }
        }
        keys.addAll(hotkeys);
        JsonArray list = new JsonArray();
        for (int i = pg * ps; i < Math.min(keys.size(), (pg + 1) * ps); i++) {
            list.add(keys.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("hasmore", (pg + 1) * ps < keys.size() ? 1 : 0);
        out.add("list", list);
        return out;
    }

    /**
     * Items that contain every word of the key (each in the name, artist or tags); albums and
     * dance music separately.
     */
    private JsonObject search(Map<String, String> p) {
        String key = p.getOrDefault("keyword", "").trim();
        List<JsonObject> videos = new ArrayList<>();
        List<JsonObject> albums = new ArrayList<>();
        List<JsonObject> danceMusic = new ArrayList<>();
        for (JsonObject o : items) {
            boolean all = !key.isEmpty();
            for (String word : key.split("\\s+")) {
                all &= str(o, "name").contains(word) || str(o, "artist").contains(word) || str(o, "tags").contains(word);
            }
            if (!all) {
                continue;
            }
            int restype = intOf(o, "restype");
            if (restype == 1) {
                albums.add(o);
            } else if (restype == 2) {
                danceMusic.add(o);
            } else {
                videos.add(o);
            }
        }
        JsonObject out = page(videos, p, "ps");
        if ("true".equals(p.get("album")) && num(p, "pg") == 0) {
            out.add("album", array(albums));
            out.add("dance_music", array(danceMusic));
        }
        out.addProperty("search_type", albums.isEmpty() ? 0 : 1);
        out.addProperty("search_source", p.getOrDefault("ss", ""));
        return out;
    }

    /** The items named in "content" (rids joined by "|" or ","), e.g. the user's liked videos. */
    private JsonObject resources(Map<String, String> p) {
        List<JsonObject> out = new ArrayList<>();
        // The app joins the rids with "|" ("2|3|930238|").
        for (String rid : p.getOrDefault("content", "").split("[,|]")) {
            if (rid.trim().matches("\\d+")) {
                JsonObject item = find(items, "rid", Integer.parseInt(rid.trim()));
                if (item != null) {
                    out.add(item);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("hasmore", false);
        reply.add("list", array(out));
        return reply;
    }

    private JsonObject cloudList(Map<String, String> p) {
        JsonObject user = userByToken(p);
        if (user == null) {
            return status(360, "请重新登录");
        }
        JsonObject lists = cloudLists.getAsJsonObject(String.valueOf(intOf(user, "suid")));
        JsonArray rids = lists == null ? null : lists.getAsJsonArray(p.getOrDefault("cloud_list", ""));
        JsonObject reply = new JsonObject();
        reply.addProperty("hasmore", false);
        reply.add("list", itemsByRid(rids));
        return reply;
    }

    // ---------------------------------------------------------------- users

    /** The decoded encrypt_para / para JSON. */
    private static JsonObject decoded(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            String text = new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** type=verify: the app sends {phone, code}; the server would text it; here it is kept. */
    private JsonObject verify(Map<String, String> p) {
        JsonObject para = decoded(p.get("para"));
        if (para == null || str(para, "phone").isEmpty() || str(para, "code").isEmpty()) {
            return status(1, "手机号不能为空");
        }
        sentCodes.put(str(para, "phone"), str(para, "code"));
        return status(0, "验证码已发送");
    }

    private JsonObject login(Map<String, String> p) {
        String ufrom = p.getOrDefault("ufrom", "");
        String utoken = p.getOrDefault("utoken", "");
        JsonObject user;
        if (!utoken.isEmpty()) {
            user = find(users, "utoken", utoken);
            if (user == null && !"phonenumber".equals(ufrom) && !ufrom.isEmpty()
                    && !p.getOrDefault("uname", "").isEmpty()) {
                // A sign-in with another platform: the token is the platform's id of the user
                // (and its name comes along); a launch re-login sends the session token alone.
                user = find(users, "openid", utoken);
                if (user == null) {
                    user = newUser(ufrom, p.getOrDefault("uname", "用户"), p.getOrDefault("upic", ""));
                    user.addProperty("openid", utoken);
                }
            }
            if (user == null) {
                return status(360, "登录已过期，请重新登录");
            }
        } else {
            JsonObject para = decoded(p.get("encrypt_para"));
            String phone = para == null ? "" : str(para, "phone");
            if (phone.isEmpty()) {
                return status(1, "手机号不能为空");
            }
            if (!sentCodes.containsKey(phone)) {
                return status(1, "请先获取验证码");
            }
            sentCodes.remove(phone);
            user = find(users, "phone", phone);
            if (user == null) {
                user = newUser("phonenumber", "用户" + phone.substring(Math.max(0, phone.length() - 4)), "");
                user.addProperty("phone", phone);
            }
        }
        if (intOf(user, "forbidden") == 1) {
            return status(1, "该账号已被封禁");
        }
        user.addProperty("utoken", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
        user.addProperty("from", ufrom);
        user.addProperty("login_count", intOf(user, "login_count") + 1);
        return ok(publicUser(user, user));
    }

    private JsonObject newUser(String from, String name, String pic) {
        JsonObject user = new JsonObject();
        user.addProperty("suid", nextId++);
        user.addProperty("name", name);
        user.addProperty("picurl", pic);
        user.addProperty("from", from);
        user.add("all_followees", new JsonArray());
        users.add(user);
        return user;
    }

    /** A copy of user as viewer sees it, with the counts worked out. */
    private JsonObject publicUser(JsonObject user, JsonObject viewer) {
        JsonObject copy = user.deepCopy();
        copy.remove("openid");
        copy.remove("forbidden");
        int suid = intOf(user, "suid");
        copy.addProperty("followee_count", followees(user).size());
        int followers = 0;
        for (JsonObject u : users) {
            if (followees(u).contains(suid)) {
                followers++;
            }
        }
        copy.addProperty("follower_count", followers);
        // The user is a followee of the viewer: the user page shows its follow button as followed.
        copy.addProperty("is_followee", viewer != null && followees(viewer).contains(suid));
        if (viewer == null || intOf(viewer, "suid") != suid) {
            copy.remove("utoken");
            copy.remove("phone");
        }
        return copy;
    }

    private static List<Integer> followees(JsonObject user) {
        List<Integer> out = new ArrayList<>();
        JsonArray array = user.getAsJsonArray("all_followees");
        if (array != null) {
            for (JsonElement e : array) {
                out.add(e.getAsInt());
            }
        }
        return out;
    }

    /** The author fields a post or comment carries. */
    private static JsonObject brief(JsonObject user) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"suid", "name", "picurl", "pic", "icon"}) {
            if (user.has(key)) {
                out.add(key, user.get(key));
            }
        }
        return out;
    }

    /** The user named by suid + utoken, or null. */
    private JsonObject userByToken(Map<String, String> p) {
        String token = p.getOrDefault("utoken", "");
        if (token.isEmpty()) {
            return null;
        }
        JsonObject user = find(users, "utoken", token);
        if (user != null && p.containsKey("suid") && intOf(user, "suid") != num(p, "suid")) {
            return null;
        }
        return user;
    }

    /** type=report_phone: binds the phone in {phone, suid, utoken}. */
    private JsonObject reportPhone(Map<String, String> p) {
        JsonObject para = decoded(p.get("para"));
        if (para == null) {
            return status(1, "参数错误");
        }
        JsonObject user = find(users, "utoken", str(para, "utoken"));
        if (user == null || intOf(user, "suid") != intOf(para, "suid")) {
            return status(360, "请重新登录");
        }
        String phone = str(para, "phone");
        JsonObject other = find(users, "phone", phone);
        if (other != null && other != user) {
            return status(1, "该手机号已绑定其他账号");
        }
        user.addProperty("phone", phone);
        return status(0, "绑定成功");
    }

    private JsonObject userInfo(Map<String, String> p) {
        JsonObject target = find(users, "suid", num(p, "target_suid"));
        if (target == null) {
            return status(1, "用户不存在");
        }
        return ok(publicUser(target, userByToken(p)));
    }

    private JsonObject setProfile(Map<String, String> p) {
        JsonObject user = userByToken(p);
        if (user == null) {
            return status(360, "请重新登录");
        }
        JsonObject data = json(p.get("data"));
        if (data == null) {
            return status(1, "参数错误");
        }
        copyIfSet(data, "u_name", user, "name");
        copyIfSet(data, "u_icon", user, "icon");
        copyIfSet(data, "u_bg", user, "bg");
        copyIfSet(data, "u_desp", user, "desp");
        return status(0, "保存成功");
    }

    private static void copyIfSet(JsonObject from, String key, JsonObject to, String toKey) {
        if (from.has(key) && !from.get(key).isJsonNull() && !from.get(key).getAsString().isEmpty()) {
            to.addProperty(toKey, from.get(key).getAsString());
        }
    }

    private JsonObject closeAccount(Map<String, String> p) {
        JsonObject user = userByToken(p);
        if (user == null) {
            return status(360, "请重新登录");
        }
        int suid = intOf(user, "suid");
        users.remove(user);
        posts.removeIf(post -> intOf(post.getAsJsonObject("user"), "suid") == suid);
        comments.removeIf(c -> intOf(c.getAsJsonObject("user"), "suid") == suid);
        for (JsonObject u : users) {
            removeValue(u.getAsJsonArray("all_followees"), suid);
        }
        return status(0, "账号已注销");
    }

    private JsonObject forbidUser(Map<String, String> p) {
        JsonObject admin = userByToken(p);
        if (admin == null || intOf(admin, "admin") <= 0) {
            return status(1, "没有权限");
        }
        // The admin's own suid comes last in "suid": the forbidden user is the first one given.
        JsonObject target = find(users, "suid", firstNum(p, "suid"));
        if (target == null) {
            return status(1, "用户不存在");
        }
        target.addProperty("forbidden", 1);
        if (num(p, "clear_all_res") == 1) {
            int suid = intOf(target, "suid");
            posts.removeIf(post -> intOf(post.getAsJsonObject("user"), "suid") == suid);
            comments.removeIf(c -> intOf(c.getAsJsonObject("user"), "suid") == suid);
        }
        return status(0, "已封禁");
    }

    /** type=feedback: keeps the message and contact the user sent (form field data, JSON). */
    private JsonObject feedback(Map<String, String> p) {
        JsonObject data = json(p.get("data"));
        if (data == null || str(data, "Msg").isEmpty()) {
            return status(1, "反馈内容不能为空");
        }
        count("feedback");
        feedbacks.add(data);
        return status(0, "反馈成功");
    }

    private JsonObject personalData(Map<String, String> p) {
        JsonObject user = userByToken(p);
        if (user != null) {
            user.addProperty("personal_data", "true".equals(p.get("open")));
        }
        return status(0, "true".equals(p.get("open")) ? "已开启个性化推荐" : "已关闭个性化推荐");
    }

    // ---------------------------------------------------------------- community

    private JsonObject postEnvelope(List<JsonObject> all, int from, int size) {
        List<JsonObject> pageItems = all.subList(Math.min(all.size(), from), Math.min(all.size(), from + size));
        JsonObject data = new JsonObject();
        data.addProperty("hasmore", from + size < all.size());
        data.add("post", array(pageItems));
        return data;
    }

    private List<JsonObject> newestPosts() {
        List<JsonObject> out = new ArrayList<>(posts);
        out.sort(Comparator.comparingInt((JsonObject o) -> intOf(o, "id")).reversed());
        return out;
    }

    /** type=get_post_list: the hot list (listid) by praise, paged by pg/pc. */
    private JsonObject postList(Map<String, String> p) {
        List<JsonObject> all = new ArrayList<>();
        int listId = num(p, "listid");
        for (JsonObject post : newestPosts()) {
            if (listId <= 0 || intOf(post, "listid") == listId || intOf(post, "recommend") == 1) {
                all.add(post);
            }
        }
        all.sort(Comparator.comparingInt((JsonObject o) -> intOf(o, "prascnt")).reversed());
        int pc = num(p, "pc") > 0 ? num(p, "pc") : 20;
        return ok(postEnvelope(all, Math.max(0, num(p, "pg")) * pc, pc));
    }

    /** type=get_new_post_list: newest first, the page after lastid. */
    private JsonObject newPostList(Map<String, String> p) {
        List<JsonObject> all = newestPosts();
        int lastId = num(p, "lastid");
        int from = 0;
        if (lastId > 0) {
            while (from < all.size() && intOf(all.get(from), "id") >= lastId) {
                from++;
            }
        }
        int pc = num(p, "pc") > 0 ? num(p, "pc") : 20;
        return postEnvelope(all, from, pc);
    }

    private JsonObject userPosts(Map<String, String> p) {
        List<JsonObject> all = new ArrayList<>();
        int poster = num(p, "poster_suid");
        for (JsonObject post : newestPosts()) {
            if (intOf(post.getAsJsonObject("user"), "suid") == poster) {
                all.add(post);
            }
        }
        int pc = num(p, "pc") > 0 ? num(p, "pc") : 20;
        return ok(postEnvelope(all, Math.max(0, num(p, "pg")) * pc, pc));
    }

    private boolean mayChange(JsonObject user, JsonObject owner) {
        return user != null && (intOf(user, "admin") > 0 || intOf(user, "suid") == intOf(owner, "suid"));
    }

    private JsonObject deletePost(Map<String, String> p) {
        JsonObject post = find(posts, "id", num(p, "id"));
        if (post == null) {
            return status(1, "帖子已删除");
        }
        if (!mayChange(userByToken(p), post.getAsJsonObject("user"))) {
            return status(1, "没有权限删除");
        }
        posts.remove(post);
        comments.removeIf(c -> intOf(c, "_to_post") == intOf(post, "id"));
        return status(0, "删除成功");
    }

    private JsonObject adminRecommend(Map<String, String> p) {
        JsonObject user = userByToken(p);
        JsonObject post = find(posts, "id", num(p, "postid"));
        if (user == null || intOf(user, "admin") <= 0) {
            return status(1, "没有权限");
        }
        if (post == null) {
            return status(1, "帖子已删除");
        }
        post.addProperty("recommend", 1);
        return status(0, "已推荐");
    }

    private JsonObject markSafe(Map<String, String> p) {
        JsonObject item = find(items, "rid", num(p, "id"));
        if (item == null) {
            return status(1, "视频不存在");
        }
        item.addProperty("is_safe", num(p, "is_safe"));
        return status(0, num(p, "is_safe") == 1 ? "已标记为安全" : "已标记为不安全");
    }

    private JsonObject resDetail(Map<String, String> p) {
        if (p.containsKey("postid")) {
            JsonObject post = find(posts, "id", num(p, "postid"));
            return post == null ? status(1, "原帖子已删除") : ok(post);
        }
        if (p.containsKey("commentid")) {
            JsonObject comment = find(comments, "id", num(p, "commentid"));
            return comment == null ? status(1, "该评论已删除") : ok(comment);
        }
        if (p.containsKey("vid")) {
            JsonObject item = find(items, "rid", num(p, "vid"));
            return item == null ? status(1, "视频已删除") : ok(item);
        }
        return status(1, "内容不存在");
    }

    /** type=report_upload: data={"media":[...]} from the uploader becomes a new post. */
    private JsonObject reportUpload(Map<String, String> p) {
        JsonObject user = userByToken(p);
        if (user == null) {
            return status(360, "请重新登录");
        }
        JsonObject data = json(p.get("data"));
        if (data == null || !data.has("media") || data.getAsJsonArray("media").size() == 0) {
            return status(1, "上传内容为空");
        }
        JsonObject post = new JsonObject();
        post.addProperty("id", nextId++);
        post.add("user", brief(user));
        post.addProperty("text", data.has("text") ? data.get("text").getAsString() : "");
        post.add("labels", data.has("labels") ? data.get("labels") : new JsonArray());
        post.addProperty("time", System.currentTimeMillis() / 1000);
        post.addProperty("censor_status", 0);
        post.add("media", uploadedMedia(data.getAsJsonArray("media")));
        for (String counter : new String[]{"prascnt", "disscnt", "cmtcnt", "sharecnt", "viewcnt"}) {
            post.addProperty(counter, 0);
        }
        posts.add(post);
        return status(0, "发布成功");
    }

    /** The uploader's report of its files ({url, thumb_url, type}) as the media of a post or comment. */
    private JsonArray uploadedMedia(JsonArray uploaded) {
        JsonArray media = new JsonArray();
        for (JsonElement e : uploaded) {
            JsonObject m = e.getAsJsonObject();
            JsonObject pm = new JsonObject();
            pm.addProperty("id", nextId++);
            pm.addProperty("url", str(m, "url"));
            pm.addProperty("thumb", m.has("thumb_url") ? str(m, "thumb_url") : str(m, "url"));
            // 1 for a video, 0 for a picture.
            pm.addProperty("video", "video".equals(str(m, "type")) ? 1 : 0);
            media.add(pm);
        }
        return media;
    }

    /**
     * type=comment: data={"text", one of to_post_id / to_video_id / to_pic_id / to_comment_id,
     * for a reply reply_cmtid and reply_suid, and the uploaded "media"}. The reply carries the new
     * comment's id and time as "ret".
     */
    private JsonObject addComment(Map<String, String> p) {
        JsonObject user = userByToken(p);
        if (user == null) {
            return status(360, "请重新登录");
        }
        JsonObject data = json(p.get("data"));
        if (data == null) {
            return status(1, "参数错误");
        }
        String text = str(data, "text").trim();
        if (text.isEmpty() && (!data.has("media") || data.getAsJsonArray("media").size() == 0)) {
            return status(1, "评论内容不能为空");
        }
        long time = System.currentTimeMillis() / 1000;
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextId++);
        comment.add("user", brief(user));
        comment.addProperty("text", text);
        comment.addProperty("time", time);
        for (String counter : new String[]{"praisenum", "dissnum", "commentnum", "sharenum", "viewnum", "total_reply", "censor_status"}) {
            comment.addProperty(counter, 0);
        }
        comment.add("media", data.has("media") ? uploadedMedia(data.getAsJsonArray("media")) : new JsonArray());
        comment.add("reply", new JsonArray());
        int postId = intOf(data, "to_post_id");
        int parentId = intOf(data, "to_comment_id");
        if (parentId > 0) {
            JsonObject parent = find(comments, "id", parentId);
            if (parent == null) {
                return status(1, "该评论已删除");
            }
            comment.addProperty("_to_comment", parentId);
            comment.add("to_comment", target("to_comment_id", parent));
            JsonObject replied = intOf(data, "reply_cmtid") > 0 ? find(comments, "id", intOf(data, "reply_cmtid")) : null;
            JsonObject replyeeUser = find(users, "suid", intOf(data, "reply_suid"));
            JsonObject replyee = new JsonObject();
            JsonObject to = replied != null ? replied : parent;
            replyee.addProperty("suid", replyeeUser != null ? intOf(replyeeUser, "suid") : intOf(to.getAsJsonObject("user"), "suid"));
            replyee.addProperty("name", replyeeUser != null ? str(replyeeUser, "name") : str(to.getAsJsonObject("user"), "name"));
            replyee.addProperty("cmtid", intOf(to, "id"));
            comment.add("replyee", replyee);
            postId = intOf(parent, "_to_post");
            JsonObject preview = new JsonObject();
            preview.add("user", comment.get("user"));
            preview.addProperty("text", text);
            preview.add("media", comment.get("media"));
            parent.getAsJsonArray("reply").add(preview);
            parent.addProperty("total_reply", intOf(parent, "total_reply") + 1);
        }
        if (postId > 0) {
            JsonObject post = find(posts, "id", postId);
            if (post == null) {
                return status(1, "原帖子已删除");
            }
            comment.addProperty("_to_post", postId);
            comment.add("to_post", target("to_post_id", post));
            post.addProperty("cmtcnt", intOf(post, "cmtcnt") + 1);
        }
        if (intOf(data, "to_video_id") > 0) {
            comment.addProperty("_to_video", intOf(data, "to_video_id"));
            JsonObject to = new JsonObject();
            to.addProperty("to_video_id", String.valueOf(intOf(data, "to_video_id")));
            comment.add("to_video", to);
        }
        if (intOf(data, "to_pic_id") > 0) {
            comment.addProperty("_to_pic", intOf(data, "to_pic_id"));
            JsonObject to = new JsonObject();
            to.addProperty("to_pic_id", String.valueOf(intOf(data, "to_pic_id")));
            comment.add("to_pic", to);
        }
        comments.add(comment);
        JsonObject post = find(posts, "id", postId);
        if (post != null) {
            // The post's owner hears of a comment, the one answered of a reply; the message shows
            // the post with this comment under it.
            JsonObject res = post.deepCopy();
            JsonArray shown = new JsonArray();
            shown.add(comment);
            res.add("comment", shown);
            int owner = parentId > 0 ? intOf(comment.getAsJsonObject("replyee"), "suid") : intOf(post.getAsJsonObject("user"), "suid");
            addMessage(owner, user, parentId > 0 ? "reply" : "comment", parentId > 0 ? "回复了你" : "评论了你", text, res);
        }
        JsonObject ret = new JsonObject();
        ret.addProperty("id", intOf(comment, "id"));
        ret.addProperty("time", time);
        JsonObject reply = status(0, "评论成功");
        reply.add("ret", ret);
        return reply;
    }

    /** What a comment says it answers: {idKey: "<id>", text, user} of the post or comment. */
    private static JsonObject target(String idKey, JsonObject of) {
        JsonObject to = new JsonObject();
        to.addProperty(idKey, String.valueOf(intOf(of, "id")));
        to.addProperty("text", str(of, "text"));
        to.add("user", of.getAsJsonObject("user"));
        return to;
    }

    /** type=getcomment: the comments on one post/video/picture/comment, newest first, after last_cmt_id. */
    private JsonObject commentList(Map<String, String> p) {
        String[][] targets = {{"postid", "_to_post"}, {"videoid", "_to_video"}, {"picid", "_to_pic"}, {"commentid", "_to_comment"}};
        List<JsonObject> all = new ArrayList<>();
        for (String[] target : targets) {
            if (p.containsKey(target[0])) {
                for (JsonObject c : comments) {
                    // A reply is listed under its comment, not among the post's own comments.
                    boolean reply = !"commentid".equals(target[0]) && intOf(c, "_to_comment") > 0;
                    if (intOf(c, target[1]) == num(p, target[0]) && !reply) {
                        all.add(c);
                    }
                }
            }
        }
        return commentPage(all, p);
    }

    private JsonObject commentPage(List<JsonObject> all, Map<String, String> p) {
        all.sort(Comparator.comparingInt((JsonObject o) -> intOf(o, "id")).reversed());
        int last = num(p, "last_cmt_id");
        int from = 0;
        if (last > 0) {
            while (from < all.size() && intOf(all.get(from), "id") >= last) {
                from++;
            }
        }
        int size = num(p, "pc") > 0 ? num(p, "pc") : (num(p, "ps") > 0 ? num(p, "ps") : 20);
        List<JsonObject> pageItems = all.subList(from, Math.min(all.size(), from + size));
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.addProperty("msg", "");
        out.addProperty("hasmore", from + size < all.size());
        out.addProperty("has_more", from + size < all.size());
        out.addProperty("num", pageItems.size());
        out.add("comment", array(pageItems));
        return out;
    }

    private JsonObject userComments(Map<String, String> p) {
        List<JsonObject> all = new ArrayList<>();
        int commentor = num(p, "commentor_suid");
        for (JsonObject c : comments) {
            if (intOf(c.getAsJsonObject("user"), "suid") == commentor) {
                all.add(c);
            }
        }
        return commentPage(all, p);
    }

    private JsonObject deleteComment(Map<String, String> p) {
        JsonObject comment = find(comments, "id", num(p, "id"));
        if (comment == null) {
            return status(1, "该评论已删除");
        }
        if (!mayChange(userByToken(p), comment.getAsJsonObject("user"))) {
            return status(1, "没有权限删除");
        }
        comments.remove(comment);
        JsonObject post = find(posts, "id", intOf(comment, "_to_post"));
        if (post != null && intOf(post, "cmtcnt") > 0) {
            post.addProperty("cmtcnt", intOf(post, "cmtcnt") - 1);
        }
        return status(0, "删除成功");
    }

    /** praise / diss / logshare / logdl on a post, video, picture or comment. */
    private JsonObject logAction(String type, Map<String, String> p) {
        count(type);
        String counter;
        switch (type) {
            case "praise":
                counter = "prascnt";
                break;
            case "diss":
                counter = "disscnt";
                break;
            case "logshare":
                counter = "sharecnt";
                break;
            default:
                counter = "dlcnt";
                break;
        }
        JsonObject target = null;
        if (p.containsKey("postid")) {
            target = find(posts, "id", num(p, "postid"));
        } else if (p.containsKey("cmtid")) {
            target = find(comments, "id", num(p, "cmtid"));
            counter = "praise".equals(type) ? "praisenum" : "diss".equals(type) ? "dissnum" : counter;
        } else if (p.containsKey("vid")) {
            target = find(items, "rid", num(p, "vid"));
            counter = "praise".equals(type) ? "praise_count" : counter;
        }
        if (target != null) {
            target.addProperty(counter, intOf(target, counter) + 1);
        }
        return status(0, "");
    }

    private JsonObject follow(Map<String, String> p, boolean follow) {
        JsonObject user = userByToken(p);
        if (user == null) {
            return status(360, "请重新登录");
        }
        int followee = num(p, "followee");
        if (find(users, "suid", followee) == null) {
            return status(1, "用户不存在");
        }
        if (followee == intOf(user, "suid")) {
            return status(1, "对自己不能进行该操作哦");
        }
        JsonArray list = user.getAsJsonArray("all_followees");
        if (list == null) {
            list = new JsonArray();
            user.add("all_followees", list);
        }
        boolean was = followees(user).contains(followee);
        removeValue(list, followee);
        if (follow) {
            list.add(followee);
        }
        if (follow && !was) {
            // The followed user hears of it: a row with the follower and what they did.
            JsonObject res = new JsonObject();
            res.add("user", brief(user));
            res.addProperty("text", "关注了你");
            res.addProperty("time", System.currentTimeMillis() / 1000);
            addMessage(followee, user, "follow", "关注了你", "", res);
        }
        JsonObject reply = status(0, follow ? "关注成功" : "已取消关注");
        reply.addProperty("data", true);
        return reply;
    }

    /** followee_list (whom I follow) / follower_list (who follows me): {"code":0,"data":{"has_more","user":[...]}}. */
    private JsonObject followList(Map<String, String> p, boolean followees) {
        JsonObject user = userByToken(p);
        if (user == null) {
            return status(360, "请重新登录");
        }
        int suid = intOf(user, "suid");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject u : users) {
            boolean match = followees ? followees(user).contains(intOf(u, "suid")) : followees(u).contains(suid);
            if (match) {
                all.add(publicUser(u, user));
            }
        }
        int pc = num(p, "pc") > 0 ? num(p, "pc") : 20;
        int from = Math.max(0, num(p, "pg")) * pc;
        JsonObject data = new JsonObject();
        data.addProperty("has_more", from + pc < all.size());
        data.add("user", array(all.subList(Math.min(all.size(), from), Math.min(all.size(), from + pc))));
        return ok(data);
    }

    /**
     * type=usermsg: the user's messages of a category (cate), 20 a page, newer or older than
     * last_id. Category 0 is the posts of the users followed, as messages.
     */
    private JsonObject userMessages(Map<String, String> p) {
        JsonObject user = userByToken(p);
        if (user == null) {
            return status(360, "请重新登录");
        }
        List<JsonObject> all = new ArrayList<>();
        if (num(p, "cate") == 0) {
            List<Integer> followed = followees(user);
            for (JsonObject post : posts) {
                if (followed.contains(intOf(post.getAsJsonObject("user"), "suid"))) {
                    JsonObject m = new JsonObject();
                    m.addProperty("id", intOf(post, "id"));
                    m.addProperty("date", str(post, "time"));
                    m.addProperty("act", "follow_post");
                    m.addProperty("new", true);
                    m.addProperty("restype", 1);
                    m.add("from", post.getAsJsonObject("user"));
                    m.add("res", post);
                    all.add(m);
                }
            }
        }
        for (JsonObject m : messages) {
            if (intOf(m, "to_suid") == intOf(user, "suid") && intOf(m, "cate") == num(p, "cate")) {
                all.add(m);
            }
        }
        all.sort(Comparator.comparingInt((JsonObject o) -> intOf(o, "id")).reversed());
        int last = num(p, "last_id");
        boolean newer = "new".equals(p.get("direct"));
        List<JsonObject> selected = new ArrayList<>();
        for (JsonObject m : all) {
            int id = intOf(m, "id");
            if (!p.containsKey("last_id") || (newer ? id > last : id < last)) {
                selected.add(m);
            }
        }
        int pc = num(p, "pc") > 0 ? num(p, "pc") : 20;
        JsonObject data = new JsonObject();
        data.addProperty("hasmore", selected.size() > pc);
        data.addProperty("allcount", all.size());
        data.add("msgs", array(selected.subList(0, Math.min(pc, selected.size()))));
        return ok(data);
    }

    /**
     * A message (cate 1, 消息) to user toSuid about what from did, with res the post that the
     * message row shows; none to oneself. The user's newest_msg_id marks it unread.
     */
    private void addMessage(int toSuid, JsonObject from, String act, String did, String text, JsonObject res) {
        JsonObject to = find(users, "suid", toSuid);
        if (to == null || to == from) {
            return;
        }
        JsonObject m = new JsonObject();
        int id = nextId++;
        m.addProperty("id", id);
        m.addProperty("to_suid", toSuid);
        m.addProperty("cate", 1);
        m.addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        m.addProperty("act", act);
        m.addProperty("new", 1);
        m.addProperty("text", text);
        m.addProperty("title", str(from, "name") + " " + did);
        m.addProperty("url", "");
        m.addProperty("restype", 1);
        m.add("from", brief(from));
        m.add("res", res);
        messages.add(m);
        to.addProperty("newest_msg_id", id);
    }

    /** type=get_sys_msg: system notices older than last_msg_id (-1: the newest). */
    private JsonObject sysMessages(Map<String, String> p) {
        List<JsonObject> all = new ArrayList<>(sysMessages);
        all.sort(Comparator.comparingInt((JsonObject o) -> intOf(o, "id")).reversed());
        long last = Long.parseLong(p.getOrDefault("last_msg_id", "-1"));
        List<JsonObject> selected = new ArrayList<>();
        for (JsonObject m : all) {
            if (last < 0 || intOf(m, "id") < last) {
                selected.add(m);
            }
        }
        int pc = 20;
        JsonObject data = new JsonObject();
        data.addProperty("hasmore", selected.size() > pc);
        data.add("msgs", array(selected.subList(0, Math.min(pc, selected.size()))));
        return ok(data);
    }

    // ---------------------------------------------------------------- other hosts

    /**
     * The operator's side of the config (not an app request): POST key=value pairs change what
     * later type=getconfig answers carry, e.g. update_version to offer a newer version.
     */
    private void handleConfigSetting(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        synchronized (this) {
            for (Map.Entry<String, String> e : p.entrySet()) {
                config.addProperty(e.getKey(), e.getValue());
            }
        }
        sendJson(ex, 200, config);
    }

    /**
     * PUT stores the body under the path (200); DELETE drops it; GET gives it back (404 when
     * absent), from the offset of a "Range: bytes=N-" header as a 206 partial reply.
     */
    private void handleFile(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if ("PUT".equals(ex.getRequestMethod()) || "POST".equals(ex.getRequestMethod())) {
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                files.put(path, body);
            }
            send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if ("DELETE".equals(ex.getRequestMethod())) {
            boolean had;
            synchronized (this) {
                had = files.remove(path) != null;
            }
            send(ex, had ? 200 : 404, "text/plain", (had ? "deleted" : "not found").getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body;
        synchronized (this) {
            body = files.get(path);
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        if (body == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (range != null && range.matches("bytes=\\d+-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from >= body.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            send(ex, 206, "application/octet-stream", java.util.Arrays.copyOfRange(body, from, body.length));
        } else {
            send(ex, 200, "application/octet-stream", body);
        }
    }

    /** True when a file was uploaded under this path (e.g. /up/20260101/abc.jpg). */
    public synchronized boolean hasFile(String path) {
        return files.containsKey(path);
    }

    /** A plain 2x2 PNG in a colour made from the path, for cover and head images. */
    private void handleImage(HttpExchange ex) throws IOException {
        int rgb = ex.getRequestURI().getPath().hashCode() & 0xFFFFFF;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(2, 2, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 2; x++) {
            for (int y = 0; y < 2; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    /** Policy, rights, share and help pages (.html, .htm, .php under /bama/): a small page naming what it is. */
    private void handlePage(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.startsWith("/bama/") || !path.matches(".*\\.(html?|php)$")) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String page = "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h1>"
                + path.substring(path.lastIndexOf('/') + 1) + "</h1><p>stand-in page for " + path + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** Goods router stand-in: the goods list from the seed, or the promotion link of one. */
    private void handleRouter(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String type = p.getOrDefault("type", "");
        JsonObject reply = new JsonObject();
        synchronized (this) {
            if (type.endsWith("goods.basic.info.get") || type.endsWith("goods.search")) {
                // Basic info: the goods named in goods_id_list; search: those whose name has the keyword.
                List<JsonObject> found = new ArrayList<>();
                String ids = p.getOrDefault("goods_id_list", "");
                String keyword = p.getOrDefault("keyword", "");
                for (JsonObject g : goods) {
                    boolean match = type.endsWith("goods.search")
                            ? keyword.isEmpty() || str(g, "goods_name").contains(keyword)
                            : ids.matches(".*\\b" + str(g, "goods_id") + "\\b.*");
                    if (match) {
                        found.add(g);
                    }
                }
                JsonObject inner = new JsonObject();
                inner.add("goods_list", array(found));
                inner.addProperty("total", found.size());
                reply.add(type.endsWith("goods.search") ? "goods_search_response" : "goods_basic_detail_response", inner);
            } else if (type.endsWith("promotion.url.generate")) {
                JsonArray list = new JsonArray();
                for (String id : p.getOrDefault("goods_id_list", "").replaceAll("[^0-9,]", "").split(",")) {
                    if (!id.isEmpty()) {
                        JsonObject url = new JsonObject();
                        url.addProperty("schema_url", origin + "/bama/goods/" + id + ".html");
                        url.addProperty("mobile_url", origin + "/bama/goods/" + id + ".html");
                        list.add(url);
                    }
                }
                JsonObject inner = new JsonObject();
                inner.add("goods_promotion_url_list", list);
                reply.add("goods_promotion_url_generate_response", inner);
            } else {
                JsonObject error = new JsonObject();
                error.addProperty("error_code", 10000);
                error.addProperty("error_msg", "unknown type " + type);
                reply.add("error_response", error);
            }
        }
        sendJson(ex, 200, reply);
    }

    // ---------------------------------------------------------------- small helpers

    private void count(String type) {
        logCounts.put(type, getLogCount(type) + 1);
    }

    /** {"ret":0,"data":{appName, ...}} for a known slot, {"ret":1,...} for any other. */
    private JsonObject apkInfo(String pos) {
        JsonObject out = new JsonObject();
        for (JsonObject app : adApps) {
            if (pos.equals(str(app, "pos"))) {
                JsonObject data = app.deepCopy();
                data.remove("pos");
                out.addProperty("ret", 0);
                out.add("data", data);
                return out;
            }
        }
        out.addProperty("ret", 1);
        out.addProperty("msg", "no app for slot " + pos);
        return out;
    }

    private static JsonObject status(int code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return out;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject out = status(0, "");
        out.add("data", data);
        return out;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            out.add(o);
        }
        return out;
    }

    private static JsonObject find(List<JsonObject> list, String field, int value) {
        for (JsonObject o : list) {
            if (intOf(o, field) == value) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject find(List<JsonObject> list, String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonObject o : list) {
            if (value.equals(str(o, field))) {
                return o;
            }
        }
        return null;
    }

    private static void removeValue(JsonArray array, int value) {
        if (array == null) {
            return;
        }
        for (int i = array.size() - 1; i >= 0; i--) {
            if (array.get(i).getAsInt() == value) {
                array.remove(i);
            }
        }
    }

    private static JsonObject json(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int intOf(JsonObject o, String field) {
        if (o == null || !o.has(field) || o.get(field).isJsonNull() || !o.get(field).isJsonPrimitive()) {
            return 0;
        }
        JsonPrimitive value = o.getAsJsonPrimitive(field);
        try {
            return value.isBoolean() ? (value.getAsBoolean() ? 1 : 0) : value.getAsInt();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String field) {
        if (o == null || !o.has(field) || o.get(field).isJsonNull()) {
            return "";
        }
        return o.get(field).isJsonPrimitive() ? o.get(field).getAsString() : o.get(field).toString();
    }

    private static int num(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The first value of a parameter given twice (forbid_user sends suid for both users). */
    private static int firstNum(Map<String, String> p, String key) {
        return p.containsKey(FIRST + key) ? num(p, FIRST + key) : num(p, key);
    }
}
