/*
 * Holds one conversation row read from a cursor: the id, display name, unread count, last message
 * text, its userdata and its time. setCursor must run before the getters; until then they return
 * null or 0.
 */
package com.yuntongxun.ecdemo.ui.chatting.model;

import android.database.Cursor;

/**
 * 一个会话 (im_thread 的一行): 对方或群, 未读数, 最后一条消息
 */
public class Conversation {
    private String sessionId;
    private String username;
    private int unreadCount;
    private String content;
    private String userdata;
    private long dateTime;

    /**
     * Columns are found by name, so their order in the query does not matter; a missing column
     * makes getColumnIndexOrThrow throw. The text column fills content.
     */
    public void setCursor(Cursor c) {
        sessionId = c.getString(c.getColumnIndexOrThrow("sessionId"));
        username = c.getString(c.getColumnIndexOrThrow("username"));
        unreadCount = c.getInt(c.getColumnIndexOrThrow("unreadCount"));
        content = c.getString(c.getColumnIndexOrThrow("text"));
        userdata = c.getString(c.getColumnIndexOrThrow("userdata"));
        dateTime = c.getLong(c.getColumnIndexOrThrow("dateTime"));
    }

    public String getSessionId() {
        return sessionId;
    }

    /** 会话的名称 (联系人或群的名字) */
    public String getUsername() {
        return username;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /** 最后一条消息的文本 */
    public String getContent() {
        return content;
    }

    /** 最后一条消息的附加数据 (JSON, from.name 为发送者的名字) */
    public String getUserdata() {
        return userdata;
    }

    public long getDateTime() {
        return dateTime;
    }
}
