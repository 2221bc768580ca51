/*
 * Turns one row of the conversation-table cursor into a Conversation, through a single shared
 * instance created when the class loads.
 */
package com.fenlatro.patient.ui.chat.custom;

import android.database.Cursor;

import com.yuntongxun.ecdemo.ui.chatting.model.Conversation;

/**
 * 由会话表的游标行得到会话
 */
public class CustomConversationDataPool {
    private static final CustomConversationDataPool instance = new CustomConversationDataPool();

    public static CustomConversationDataPool getInstance() {
        return instance;
    }

    /**
     * Reads whichever row the cursor is on, so the caller must position it first; each call
     * returns a new object.
     */
    public Conversation getItem(Cursor cursor) {
        Conversation conversation = new Conversation();
        conversation.setCursor(cursor);
        return conversation;
    }
}
