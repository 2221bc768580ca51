/*
 * Builds the two text pieces of a conversation-list row from a Conversation. The first is the last
 * message with an optional prefix. The second is a short timestamp whose format depends on whether
 * it falls on the current calendar day.
 */
package com.fenlatro.patient.ui.chat.custom;

import android.content.Context;
import android.text.TextUtils;

import com.yuntongxun.ecdemo.ui.chatting.model.Conversation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 会话列表一行的文字: 最后一条消息和时间
 */
public class CustomConversationAdapter {
    private final Context context;

    public CustomConversationAdapter(Context context) {
        this.context = context;
    }

    /** 最后一条消息, 前面加上 prefix (如 "发送者: ") */
    public String getConversationSnippet(Conversation conversation, String prefix) {
        // A null conversation or empty content gives an empty string, so a prefix is never shown
        // on its own.
        if (conversation == null || TextUtils.isEmpty(conversation.getContent())) {
            return "";
        }
        // A null prefix is treated as no prefix.
        return (prefix == null ? "" : prefix) + conversation.getContent();
    }

    /** 最后一条消息的时间: 当天为 时:分, 否则为 月-日 */
    public CharSequence getConversationTime(Conversation conversation) {
        // A zero or negative time counts as unset and shows nothing.
        if (conversation == null || conversation.getDateTime() <= 0) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(conversation.getDateTime());
        // Year and day-of-year are compared in the device's time zone, so 23:59 yesterday gives
        // MM-dd while 00:01 today gives HH:mm.
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd", Locale.CHINA).format(new Date(conversation.getDateTime()));
    }
}
