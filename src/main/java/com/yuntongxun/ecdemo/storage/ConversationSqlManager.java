/*
 * Keeps im_thread, one row per session with its last text, userdata, time and unread count, and
 * im_message, every message keyed by msgid. insertMessage is the write path for both sent and
 * received messages: in one transaction it stores the message, makes sure the session row exists
 * and updates it. Reads return cursors the caller must close, or a count or id list.
 */
package com.yuntongxun.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * 会话与消息表. 每条消息写入 im_message, 同时更新其会话 (最后一条消息, 收到未读的消息时未读数加一).
 */
public class ConversationSqlManager extends AbstractSQLManager {
    /** 消息方向 */
    public static final int BOX_RECEIVED = 1;
    public static final int BOX_SENT = 2;

    private static ConversationSqlManager instance;

    public static synchronized ConversationSqlManager getInstance() {
        if (instance == null) {
            instance = new ConversationSqlManager();
        }
        return instance;
    }

    /** 这些会话的未读消息总数 */
    public int qureyUnreadCountBySessionId(String[] sessionIds) {
        if (sessionIds == null || sessionIds.length == 0) {
            return 0;
        }
        StringBuilder in = new StringBuilder();
        // One placeholder per id, e.g. three ids give "?,?,?", so the ids are bound, not spliced
        // into the SQL.
        for (int i = 0; i < sessionIds.length; i++) {
            in.append(i == 0 ? "?" : ",?");
        }
        Cursor c = db().rawQuery("SELECT SUM(unreadCount) FROM im_thread WHERE sessionId IN (" + in + ")", sessionIds);
        try {
            // SUM over no matching rows is NULL, which getInt reads as 0.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** 会话行 (没有时为空游标) */
    public static Cursor getConversationBySessionId(String sessionId) {
        return db().query("im_thread", null, "sessionId = ?", new String[]{String.valueOf(sessionId)}, null, null, null);
    }

    /** 打开会话时建立会话行, 记下会话名称 */
    public static void ensureSession(String sessionId, String username, String contactId) {
        ContentValues v = new ContentValues();
        v.put("sessionId", sessionId);
        v.put("username", username);
        v.put("contactid", contactId);
        SQLiteDatabase db = db();
        // A new session gets its row; an existing one keeps its unread count and last message, and
        // only its name and contactid are updated, and only for a non-empty name. Example: a
        // message from an unstored group passes a null name and the old name stays.
        if (db.insertWithOnConflict("im_thread", null, v, SQLiteDatabase.CONFLICT_IGNORE) == -1 && !TextUtils.isEmpty(username)) {
            v.remove("sessionId");
            db.update("im_thread", v, "sessionId = ?", new String[]{sessionId});
        }
    }

    /**
     * 保存一条消息并更新会话; 已保存过的消息 (同一 msgid) 不再计入. 返回是否为新消息.
     */
    public static boolean insertMessage(String msgId, String sessionId, String sessionName, String sender, String text,
                                        String userdata, long time, int boxType) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            ContentValues m = new ContentValues();
            m.put("msgid", msgId);
            m.put("sessionId", sessionId);
            m.put("sender", sender);
            m.put("text", text);
            m.put("userdata", userdata);
            m.put("serverTime", time);
            m.put("box_type", boxType);
            // A known msgid returns false before the session is touched; the finally ends the
            // transaction unmarked, so nothing is written.
            if (db.insertWithOnConflict("im_message", null, m, SQLiteDatabase.CONFLICT_IGNORE) == -1) {
                return false;
            }
            // Runs inside this transaction on the same thread, so the session row rolls back with
            // the message.
            ensureSession(sessionId, sessionName, sessionId);
            // Received messages add one unread, sent ones zero. The last message is the latest
            // inserted, not the newest by time: syncing an older message after a newer one makes
            // the older one last.
            db.execSQL("UPDATE im_thread SET text = ?, userdata = ?, dateTime = ?, unreadCount = unreadCount + ? WHERE sessionId = ?",
                    new Object[]{text, userdata, time, boxType == BOX_RECEIVED ? 1 : 0, sessionId});
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    /** 会话的消息, 按时间先后: msgid, sender, text, userdata, serverTime, box_type */
    public static Cursor getMessages(String sessionId) {
        return db().query("im_message", new String[]{"msgid", "sender", "text", "userdata", "serverTime", "box_type"},
                "sessionId = ?", new String[]{sessionId}, null, null, "serverTime, rowid");
    }

    /** 所有会话的 id */
    public static java.util.List<String> getSessionIds() {
        java.util.List<String> ids = new java.util.ArrayList<>();
        Cursor c = db().query("im_thread", new String[]{"sessionId"}, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return ids;
    }

    /** 会话已读: 未读数清零 */
    public static void setChatSessionRead(String sessionId) {
        ContentValues v = new ContentValues();
        // Only the counter resets; messages carry no read flag.
        v.put("unreadCount", 0);
        db().update("im_thread", v, "sessionId = ?", new String[]{String.valueOf(sessionId)});
    }
}
