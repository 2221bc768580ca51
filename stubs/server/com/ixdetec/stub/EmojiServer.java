/*
 * Stand-in for the emoji store server that com.ixdetec.sop talks to (the real one cannot be had).
 * Serves the endpoints the client calls, from stubs/data/emoji/ (store.json and images/):
 * - GET  /token?grant_type=refresh&appid&secret, GET /token/platform?platform_id&n_key: token grants
 * - GET  /category, /category/code/{code}, /package/{guid}, /emoji/code/{code},
 *        /keyword/load/{word}, /checkpackage/new, /ad_banner/{id}
 * - POST /emoji/codes, /emoji/big_emo_code, /emoji/small_emo_code   (body {"codes":[...]})
 * - POST /callback/package/{guid}, /callback/emojis, /callback/events (stored in memory)
 * - GET  /images/{name}, /{guid}.zip (package zip; its MD5 is the packages' md5_code)
 * Every API call needs a live access_token and signature = UPPER(MD5(baseUrl + secret + path +
 * k=v&... sorted by key over the query without signature)), the way BaseRequest.sign makes it.
 * Replies: {"error_code", "message", "data"|"data_list"}; 40001 bad or expired token,
 * 10001 bad signature or parameters, 20001 not found, 30001 bad credentials.
 * Run alone: java com.ixdetec.stub.EmojiServer [port=18082] [dataDir=stubs/data/emoji]
 */
package com.ixdetec.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class EmojiServer {
    private final File dataDir;
    private final JsonObject store;
    private final HttpServer http;
    private final Map<String, byte[]> zips = new HashMap<>();
    private final Map<String, String> zipMd5 = new HashMap<>();
    private final Map<String, String> tokenApp = new HashMap<>();
    private final Map<String, Long> tokenExpiry = new HashMap<>();
    private int tokenLifetime;
    private int tokenGrants;
    private final List<JsonObject> packageCallbacks = new ArrayList<>();
    private final List<JsonObject> emojiCallbacks = new ArrayList<>();
    private final List<JsonObject> eventCallbacks = new ArrayList<>();

    public EmojiServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        store = new JsonParser().parse(new String(Files.readAllBytes(new File(dataDir, "store.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        tokenLifetime = store.get("token_lifetime").getAsInt();
        for (JsonElement p : store.getAsJsonArray("packages")) {
            buildZip(p.getAsJsonObject());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        EmojiServer server = new EmojiServer(new File(args.length > 1 ? args[1] : "stubs/data/emoji"),
                args.length > 0 ? Integer.parseInt(args[0]) : 18082);
        System.out.println("emoji stand-in at " + server.baseUrl());
    }

    /** The base URL clients must use; it is part of every signature. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void setTokenLifetime(int seconds) {
        tokenLifetime = seconds;
    }

    public synchronized int tokenGrants() {
        return tokenGrants;
    }

    public synchronized List<JsonObject> packageCallbacks() {
        return new ArrayList<>(packageCallbacks);
    }

    public synchronized List<JsonObject> emojiCallbacks() {
        return new ArrayList<>(emojiCallbacks);
    }

    public synchronized List<JsonObject> eventCallbacks() {
        return new ArrayList<>(eventCallbacks);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/images/")) {
                File file = new File(new File(dataDir, "images"), path.substring(8));
                if (file.getName().equals(path.substring(8)) && file.isFile()) {
                    send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
                    return;
                }
            } else if (path.endsWith(".zip") && zips.containsKey(path.substring(1, path.length() - 4))) {
                send(ex, 200, "application/zip", zips.get(path.substring(1, path.length() - 4)));
                return;
            } else {
                JsonObject reply = api(path, query, new String(body, StandardCharsets.UTF_8));
                if (reply != null) {
                    send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JsonObject api(String path, Map<String, String> q, String body) {
        if (path.equals("/token")) {
            JsonObject app = find("apps", "app_id", q.get("appid"));
            if (!"refresh".equals(q.get("grant_type")) || app == null
                    || !app.get("secret").getAsString().equals(q.get("secret"))) {
                return error(30001, "invalid appid or secret");
            }
            return ok(grant(app));
        }
        if (path.equals("/token/platform")) {
            JsonObject platform = find("platforms", "platform_id", q.get("platform_id"));
            if (platform == null || !platform.get("n_key").getAsString().equals(q.get("n_key"))) {
                return error(30001, "invalid platform_id or n_key");
            }
            JsonObject app = find("apps", "app_id", platform.get("app_id").getAsString());
            JsonObject data = grant(app);
            data.addProperty("app_id", app.get("app_id").getAsString());
            data.addProperty("app_secret", app.get("secret").getAsString());
            return ok(data);
        }
        String token = q.get("access_token");
        Long expiry = token == null ? null : tokenExpiry.get(token);
        if (expiry == null || expiry <= System.currentTimeMillis()) {
            return error(40001, "invalid or expired access_token");
        }
        JsonObject app = find("apps", "app_id", tokenApp.get(token));
        TreeMap<String, String> signed = new TreeMap<>(q);
        signed.remove("signature");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        if (!md5(baseUrl() + app.get("secret").getAsString() + path + text).toUpperCase().equals(q.get("signature"))) {
            return error(10001, "bad signature");
        }
        String[] seg = path.substring(1).split("/", -1);
        switch (seg[0] + "/" + seg.length) {
            case "category/1":
                return list(categoriesWhere(null));
            case "category/3":
                List<JsonObject> found = categoriesWhere(seg[2]);
                return found.isEmpty() ? error(20001, "no category " + seg[2]) : ok(found.get(0));
            case "package/2":
                JsonObject pkg = find("packages", "guid", seg[1]);
                return pkg == null ? error(20001, "no package " + seg[1]) : ok(packageJson(pkg, true));
            case "emoji/3":
                List<JsonObject> one = emoticonsWhere(seg[2], null, null);
                return one.isEmpty() ? error(20001, "no emoji " + seg[2]) : ok(one.get(0));
            case "emoji/2":
                if (!seg[1].matches("codes|big_emo_code|small_emo_code")) {
                    return null;
                }
                // big_emo_code: stickers only; small_emo_code: inline emojis only
                Boolean small = seg[1].equals("codes") ? null : Boolean.valueOf(seg[1].equals("small_emo_code"));
                List<JsonObject> all = new ArrayList<>();
                for (JsonElement c : new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("codes")) {
                    all.addAll(emoticonsWhere(c.getAsString(), null, small));
                }
                return list(all);
            case "keyword/3":
                return ok(keyword(seg[2]));
            case "checkpackage/2":
                return ok(newEmojiTip());
            case "ad_banner/2":
                JsonObject banner = find("banners", "guid", seg[1]);
                banner = banner != null ? banner : find("banners", "code", seg[1]);
                return banner == null ? error(20001, "no banner " + seg[1]) : ok(bannerJson(banner));
            case "callback/3":
                if (!seg[1].equals("package")) {
                    return null;
                }
                JsonObject record = new JsonObject();
                record.addProperty("package_id", seg[2]);
                for (Map.Entry<String, String> e : signed.entrySet()) {
                    record.addProperty(e.getKey(), e.getValue());
                }
                packageCallbacks.add(record);
                return ok("stored");
            case "callback/2":
                JsonObject posted = new JsonParser().parse(body).getAsJsonObject();
                posted.addProperty("provider", q.get("provider"));
                posted.addProperty("device_no", q.get("device_no"));
                if (seg[1].equals("emojis")) {
                    emojiCallbacks.add(posted);
                } else if (seg[1].equals("events")) {
                    eventCallbacks.add(posted);
                } else {
                    return null;
                }
                return ok("stored");
            default:
                return null;
        }
    }

    private JsonObject grant(JsonObject app) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokenApp.put(token, app.get("app_id").getAsString());
        tokenExpiry.put(token, System.currentTimeMillis() + tokenLifetime * 1000L);
        tokenGrants++;
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        data.addProperty("expires_in", tokenLifetime);
        return data;
    }

    private List<JsonObject> categoriesWhere(String code) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (code == null || c.get("code").getAsString().equals(code)) {
                JsonObject json = new JsonObject();
                for (String k : new String[]{"guid", "category_name", "code"}) {
                    json.add(k, c.get(k));
                }
                json.add("emoticion_packages", packages(c.getAsJsonArray("packages")));
                out.add(json);
            }
        }
        return out;
    }

    private JsonArray packages(JsonArray guids) {
        JsonArray out = new JsonArray();
        for (JsonElement g : guids) {
            out.add(packageJson(find("packages", "guid", g.getAsString()), false));
        }
        return out;
    }

    // store lists carry no emoticons: the SDK asks /package/{guid} for them before a download
    private JsonObject packageJson(JsonObject p, boolean withEmoticons) {
        JsonObject json = p.deepCopy();
        json.remove("emoticions");
        for (String k : new String[]{"cover", "chat_icon", "banner"}) {
            json.addProperty(k, image(p.get(k).getAsString()));
        }
        json.addProperty("md5_code", zipMd5.get(p.get("guid").getAsString()));
        if (withEmoticons) {
            JsonArray list = new JsonArray();
            for (JsonObject e : emoticonsWhere(null, p.get("guid").getAsString(), null)) {
                list.add(e);
            }
            json.add("emoticions", list);
        }
        return json;
    }

    // emoticons by code, by package and/or by kind (is_emoji); null means any
    private List<JsonObject> emoticonsWhere(String code, String packageGuid, Boolean emoji) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement pe : store.getAsJsonArray("packages")) {
            JsonObject p = pe.getAsJsonObject();
            boolean isEmoji = p.get("is_emoji").getAsBoolean();
            if ((packageGuid != null && !packageGuid.equals(p.get("guid").getAsString()))
                    || (emoji != null && emoji != isEmoji)) {
                continue;
            }
            for (JsonElement ee : p.getAsJsonArray("emoticions")) {
                JsonObject e = ee.getAsJsonObject();
                if (code == null || code.equals(e.get("emo_code").getAsString())) {
                    out.add(emoticonJson(e, p.get("guid").getAsString(), isEmoji));
                }
            }
        }
        return out;
    }

    private JsonObject emoticonJson(JsonObject e, String packageGuid, boolean isEmoji) {
        JsonObject json = new JsonObject();
        for (String k : new String[]{"guid", "emo_code", "emo_text"}) {
            json.add(k, e.get(k));
        }
        json.addProperty("thumbail", image(e.get("image").getAsString()));
        json.addProperty("main_image", image(e.get("image").getAsString()));
        json.addProperty("package_id", packageGuid);
        json.addProperty("is_emoji", isEmoji);
        JsonArray tags = new JsonArray();
        for (JsonElement label : e.getAsJsonArray("tags")) {
            JsonObject tag = new JsonObject();
            tag.addProperty("guid", "tag-" + label.getAsString());
            tag.add("label", label);
            tags.add(tag);
        }
        json.add("tags", tags);
        return json;
    }

    // emoticons whose tag is the word or whose text holds it; image names relative to base_url
    private JsonObject keyword(String word) {
        JsonArray matches = new JsonArray();
        long update = 0;
        for (JsonElement pe : store.getAsJsonArray("packages")) {
            JsonObject p = pe.getAsJsonObject();
            for (JsonElement ee : p.getAsJsonArray("emoticions")) {
                JsonObject e = ee.getAsJsonObject();
                boolean hit = e.get("emo_text").getAsString().toLowerCase().contains(word.toLowerCase());
                for (JsonElement label : e.getAsJsonArray("tags")) {
                    hit |= label.getAsString().equalsIgnoreCase(word);
                }
                if (hit) {
                    JsonObject m = new JsonObject();
                    for (String k : new String[]{"guid", "emo_code", "emo_text"}) {
                        m.add(k, e.get(k));
                    }
                    m.addProperty("package_id", p.get("guid").getAsString());
                    m.addProperty("thumbail", e.get("image").getAsString());
                    matches.add(m);
                    update = Math.max(update, p.get("updatetime").getAsLong());
                }
            }
        }
        JsonObject dataList = new JsonObject();
        dataList.add(word, matches);
        JsonObject json = new JsonObject();
        json.addProperty("base_url", baseUrl() + "images/");
        json.addProperty("update", String.valueOf(update));
        json.add("data_list", dataList);
        return json;
    }

    // emoticons of the packages on promotion ("new"), and the newest of their creation times
    private JsonObject newEmojiTip() {
        int count = 0;
        long newest = 0;
        for (JsonElement pe : store.getAsJsonArray("packages")) {
            JsonObject p = pe.getAsJsonObject();
            if (p.get("promotion").getAsInt() == 1) {
                count += p.getAsJsonArray("emoticions").size();
                newest = Math.max(newest, p.get("createtime").getAsLong());
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("newEmojiCount", count);
        json.addProperty("newEmojiCountTimestamp", String.valueOf(newest));
        return json;
    }

    private JsonObject bannerJson(JsonObject b) {
        JsonObject json = b.deepCopy();
        json.remove("packages");
        json.addProperty("isActive", true);
        json.add("emoticion_packages", packages(b.getAsJsonArray("packages")));
        return json;
    }

    // the zip the SDK unpacks into its package folder, under the names of its file downloads
    private void buildZip(JsonObject p) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(buf)) {
            addEntry(zip, "title_keyboard_icon.png", p.get("chat_icon").getAsString());
            for (JsonElement ee : p.getAsJsonArray("emoticions")) {
                JsonObject e = ee.getAsJsonObject();
                addEntry(zip, "THUMB_" + e.get("guid").getAsString() + ".png", e.get("image").getAsString());
                addEntry(zip, "IMAGE_" + e.get("guid").getAsString() + ".gif", e.get("image").getAsString());
            }
        }
        zips.put(p.get("guid").getAsString(), buf.toByteArray());
        zipMd5.put(p.get("guid").getAsString(), md5(buf.toByteArray()));
    }

    private void addEntry(ZipOutputStream zip, String name, String image) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(0L);
        zip.putNextEntry(entry);
        zip.write(Files.readAllBytes(new File(new File(dataDir, "images"), image).toPath()));
        zip.closeEntry();
    }

    private String image(String name) {
        return baseUrl() + "images/" + name;
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonElement e : store.getAsJsonArray(table)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject ok(Object data) {
        JsonObject reply = error(0, "ok");
        if (data instanceof JsonObject) {
            reply.add("data", (JsonObject) data);
        } else {
            reply.addProperty("data", String.valueOf(data));
        }
        return reply;
    }

    private static JsonObject list(List<JsonObject> items) {
        JsonObject reply = error(0, "ok");
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        reply.add("data_list", array);
        return reply;
    }

    private static JsonObject error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", code);
        reply.addProperty("message", message);
        return reply;
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
