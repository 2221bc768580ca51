package com.fenlatro.patient.ui.chat.custom;

import android.content.Context;
import android.content.Intent;

import com.fenlatro.patient.app.AppContext;
import com.yuntongxun.ecdemo.storage.ConversationSqlManager;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecdemo.ui.chatting.model.Conversation;

/**
 * 打开与医生、联系人或群的聊天
 */
public class ChatUtils {

    /**
     * @param contactId 会话 id: 对方的云通讯子账号, 或群 id
     * @param id        对方的 duid/uid, 或群 id
     * @param name      对方或群的名字 (聊天界面的标题)
     * @param uuid      对方或群的 uuid
     * @param type      "0"
     */
    public static void chat2(Context context, String contactId, String id, String name, String uuid, String type) {
        if (!AppContext.context().checkIsLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, ChattingActivity.class);
        intent.putExtra(ChattingActivity.RECIPIENTS, contactId);
        intent.putExtra(ChattingActivity.CONTACT_USER, name);
        intent.putExtra("id", id);
        intent.putExtra("uuid", uuid);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void setChatSessionRead(Conversation conversation) {
        ConversationSqlManager.setChatSessionRead(conversation.getSessionId());
    }
}
