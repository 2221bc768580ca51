/*
 * Sends text messages to an HTTP JSON IM service and pulls new ones, storing both in the local
 * conversation tables. All network and database work runs on one worker thread in submission
 * order, and results reach the main thread through a Handler. login starts a polling loop on the
 * main looper that queues a sync every 3 s. Each request carries the current account, so
 * CCPAppManager must hold a user first; a 401 answer causes a login and one retry.
 */
package com.yuntongxun.ecdemo.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenlatro.patient.BuildConfig;
import com.fenlatro.patient.R;
import com.yuntongxun.ecsdk.ECDevice;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.model.MessageEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.storage.ConversationSqlManager;
import com.yuntongxun.ecdemo.storage.GroupSqlManager;
import com.yuntongxun.ecdemo.ui.group.ECGroups;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * IM 消息收发: 通过云通讯 IM 服务 (设置 R.string.im_base_url) 发送文本消息, 并定时收取发给本账号和本账号所在群的消息,
 * 存入本地会话 (ConversationSqlManager). 收到新消息后发出 MessageEvent(263) (未读数变化).
 * 会话 id: 单聊为对方的子账号, 群聊为群 id (以 "g" 开头).
 */
public class IMChatManager {
    private static final String TAG = "IMChatManager";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /** 收取新消息的间隔 */
    static final long SYNC_INTERVAL = 3000;

    /**
     * A single thread means a sync never overlaps a send, and the sync marker is read and written
     * by one thread only.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final OkHttpClient http = new OkHttpClient();

    public interface OnSendListener {
        void onSendResult(boolean ok, String msg);
    }

    public static boolean isGroup(String sessionId) {
        // Only the first character decides: any id starting with lowercase "g" counts as a group.
        return sessionId != null && sessionId.startsWith("g");
    }

    /** 登录 IM 服务, 之后定时收取消息 */
    public static void login() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    signIn();
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "login: " + e);
                }
            }
        });
        // Removing first keeps a single poll loop however often login is called.
        main.removeCallbacks(poll);
        main.postDelayed(poll, SYNC_INTERVAL);
    }

    private static final Runnable poll = new Runnable() {
        @Override
        public void run() {
            sync();
            // Reschedules itself after queuing a sync; while no user is set, sync returns without
            // queuing.
            main.postDelayed(this, SYNC_INTERVAL);
        }
    };

    /** 发送文本消息; 成功后存入会话 */
    public static void sendText(final String sessionId, final String sessionName, final String text,
                                final OnSendListener listener) {
        sendText(sessionId, sessionName, text, null, listener);
    }

    /** 发送文本消息, extra 的字段 (如红包、转账) 随消息的 userdata 一起发出; 成功后存入会话 */
    public static void sendText(final String sessionId, final String sessionName, final String text,
                                final JsonObject extra, final OnSendListener listener) {
        final ClientUser me = CCPAppManager.getClientUser();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                String msg;
                try {
                    JsonObject from = new JsonObject();
                    from.addProperty("name", me.getUserName());
                    from.addProperty("account", me.getUserId());
                    // With extra given, "from" is added into the caller's own object and the whole
                    // object is sent as a string. Example: {"k":1} goes out as
                    // {"k":1,"from":{"name":...,"account":...}}.
                    JsonObject userdata = extra == null ? new JsonObject() : extra;
                    userdata.add("from", from);
                    JsonObject body = new JsonObject();
                    body.addProperty("to", sessionId);
                    body.addProperty("text", text);
                    body.addProperty("userdata", userdata.toString());
                    JsonObject r = call("im/send", body);
                    // Only code 200 counts as sent; other codes report the service's msg, and
                    // network or parse errors report "发送失败".
                    ok = r.get("code").getAsInt() == 200;
                    msg = ok ? "" : r.get("msg").getAsString();
                    if (ok) {
                        // Stored under the server's msgid and time as BOX_SENT, so the unread
                        // count does not grow.
                        ConversationSqlManager.insertMessage(r.get("msgid").getAsString(), sessionId, sessionName,
                                me.getUserId(), text, userdata.toString(), r.get("time").getAsLong(),
                                ConversationSqlManager.BOX_SENT);
                    }
                } catch (IOException | RuntimeException e) {
                    msg = "发送失败";
                }
                final boolean result = ok;
                final String message = msg;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSendResult(result, message);
                    }
                });
            }
        });
    }

    /** 收取新消息 (后台); 有新消息时在主线程发出 MessageEvent(263) */
    public static void sync() {
        if (CCPAppManager.getClientUser() == null) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The event is posted only when a message was new; already stored msgids count
                    // zero.
                    if (syncNow() > 0) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new MessageEvent(263));
                            }
                        });
                    }
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "sync: " + e);
                }
            }
        });
    }

    /** 收取自上次以来的消息, 返回新消息数 */
    static int syncNow() throws IOException {
        // The marker is kept per account under "im.sync.<account>", so each account resumes from
        // its own point, 0 the first time.
        String account = CCPAppManager.getClientUser().getUserId();
        String key = "im.sync." + account;
        // Groups asked for are the stored groups plus any group session seen locally; the set
        // drops duplicates and keeps order.
        Set<String> groups = new LinkedHashSet<>(GroupSqlManager.getGroupIds());
        for (String id : ConversationSqlManager.getSessionIds()) {
            if (isGroup(id)) {
                groups.add(id);
            }
        }
        JsonArray ga = new JsonArray();
        for (String g : groups) {
            ga.add(g);
        }
        JsonObject body = new JsonObject();
        body.addProperty("since", Long.parseLong(AppContext.get(key, "0")));
        body.add("groups", ga);
        JsonObject r = call("im/sync", body);
        // On a non-200 answer the marker stays, so the next poll asks from the same point.
        if (r.get("code").getAsInt() != 200) {
            return 0;
        }
        int count = 0;
        for (JsonElement e : r.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            String to = m.get("to").getAsString();
            String from = m.get("from").getAsString();
            String userdata = m.has("userdata") && !m.get("userdata").isJsonNull() ? m.get("userdata").getAsString() : null;
            String sessionId = isGroup(to) ? to : from;
            String name;
            if (isGroup(to)) {
                ECGroups g = GroupSqlManager.getECGroup2(to);
                name = g == null ? null : g.getName();
            } else {
                name = senderName(userdata, from);
            }
            // insertMessage returns false for a known msgid, so resent messages are neither stored
            // twice nor counted.
            if (ConversationSqlManager.insertMessage(m.get("msgid").getAsString(), sessionId, name, from,
                    m.get("text").getAsString(), userdata, m.get("time").getAsLong(), ConversationSqlManager.BOX_RECEIVED)) {
                count++;
            }
        }
        // The marker moves only after every message was handled; if one throws, the batch is
        // fetched again and stored ones are skipped as duplicates.
        AppContext.set(key, r.get("last").getAsString());
        return count;
    }

    /**
     * Reads userdata.from.name, e.g. {"from":{"name":"A"}} gives "A"; null userdata, bad JSON or a
     * missing field throw and give def.
     */
    public static String senderName(String userdata, String def) {
        try {
            return new JsonParser().parse(userdata).getAsJsonObject().getAsJsonObject("from").get("name").getAsString();
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static void signIn() throws IOException {
        JsonObject r = post("im/login", new JsonObject());
        if (r.has("token")) {
            ECDevice.onLogin(BuildConfig.APPLICATION_ID, CCPAppManager.getClientUser().getUserId(),
                    r.get("token").getAsString());
        }
    }

    /** 调用 IM 服务; 服务要求先登录 (401) 时登录后再调一次 */
    private static JsonObject call(String path, JsonObject body) throws IOException {
        JsonObject r = post(path, body);
        // Only one retry: a second 401 answer is returned as is.
        if (r.get("code").getAsInt() == 401) {
            signIn();
            r = post(path, body);
        }
        return r;
    }

    private static JsonObject post(String path, JsonObject body) throws IOException {
        // Adds the account to the caller's body; on a retry it simply overwrites the same field.
        body.addProperty("account", CCPAppManager.getClientUser().getUserId());
        String url = AppContext.context().getString(R.string.im_base_url) + path;
        Request req = new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())).build();
        // The response is closed on return; a body that is not a JSON object throws a runtime
        // exception the callers catch.
        try (Response resp = http.newCall(req).execute()) {
            return new JsonParser().parse(resp.body().string()).getAsJsonObject();
        }
    }
}
