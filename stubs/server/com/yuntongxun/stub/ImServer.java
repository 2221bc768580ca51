/*
 * Stand-in for the Yuntongxun IM cloud service (the real one can't be had). It replaces the service that
 * com.yuntongxun.ecdemo.core.IMChatManager talks to at R.string.im_base_url: JSON POSTs, each carrying the caller's
 * sub-account ("account"), answered with {"code":200,...} (401 when the account has not signed in, 400 on a bad call).
 *   im/login  {account}                       signs the account in
 *   im/send   {account, to, text, userdata}   stores a text message in its session (the pair of accounts, or the
 *                                             group id when "to" starts with "g"); answers msgid and time
 *   im/sync   {account, since, groups[]}      the messages after sequence number "since" sent to the account or to
 *                                             one of the groups, by someone else; answers them and "last"
 * Messages are kept in memory, per session, in the order they arrived.
 */
package com.yuntongxun.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImServer {
    private final Map<String, List<JsonObject>> sessions = new LinkedHashMap<>();
    private final Set<String> online = new HashSet<>();
    private long seq;
    private HttpServer http;

    public static void main(String[] args) throws IOException {
        new ImServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 18090);
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/im/", this::serve);
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        JsonObject out;
        try {
            JsonObject in = new JsonParser().parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
            String path = ex.getRequestURI().getPath();
            synchronized (this) {
                out = handle(path.substring(path.lastIndexOf('/') + 1), in);
            }
        } catch (RuntimeException e) {
            out = result(400, "bad request: " + e);
        }
        byte[] data = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private JsonObject handle(String op, JsonObject in) {
        String account = in.get("account").getAsString();
        if ("login".equals(op)) {
            online.add(account);
            return result(200, "ok");
        }
        if (!online.contains(account)) {
            return result(401, "not signed in");
        }
        if ("send".equals(op)) {
            String to = in.get("to").getAsString();
            String text = in.get("text").getAsString();
            if (to.isEmpty() || text.isEmpty()) {
                return result(400, "empty receiver or text");
            }
            JsonObject m = new JsonObject();
            m.addProperty("seq", ++seq);
            m.addProperty("msgid", "m" + seq);
            m.addProperty("from", account);
            m.addProperty("to", to);
            m.addProperty("text", text);
            m.add("userdata", in.get("userdata"));
            m.addProperty("time", System.currentTimeMillis());
            String session = to.startsWith("g") ? to : (account.compareTo(to) < 0 ? account + "|" + to : to + "|" + account);
            sessions.computeIfAbsent(session, k -> new ArrayList<>()).add(m);
            JsonObject r = result(200, "ok");
            r.addProperty("msgid", m.get("msgid").getAsString());
            r.addProperty("time", m.get("time").getAsLong());
            return r;
        }
        if ("sync".equals(op)) {
            long since = in.has("since") ? in.get("since").getAsLong() : 0;
            Set<String> groups = new HashSet<>();
            if (in.has("groups")) {
                for (JsonElement g : in.getAsJsonArray("groups")) {
                    groups.add(g.getAsString());
                }
            }
            List<JsonObject> found = new ArrayList<>();
            for (List<JsonObject> l : sessions.values()) {
                for (JsonObject m : l) {
                    String to = m.get("to").getAsString();
                    if (m.get("seq").getAsLong() > since && !account.equals(m.get("from").getAsString())
                            && (account.equals(to) || groups.contains(to))) {
                        found.add(m);
                    }
                }
            }
            found.sort((a, b) -> Long.compare(a.get("seq").getAsLong(), b.get("seq").getAsLong()));
            JsonArray a = new JsonArray();
            found.forEach(a::add);
            JsonObject r = result(200, "ok");
            r.add("messages", a);
            r.addProperty("last", Math.max(since, found.isEmpty() ? since : found.get(found.size() - 1).get("seq").getAsLong()));
            return r;
        }
        return result(400, "unknown call " + op);
    }

    private static JsonObject result(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bo.write(buf, 0, n);
        }
        return bo.toByteArray();
    }
}
