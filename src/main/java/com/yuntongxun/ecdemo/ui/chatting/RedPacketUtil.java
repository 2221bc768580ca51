/*
 * Connects the chat screen with the red packet SDK. startRedPacket and startTransfer fill a
 * RedPacketInfo and start the SDK screen for a result. resultData turns that result into
 * {"redpacket":{...}} or {"transfer":{...}} userdata, and messageText builds the shown text from
 * it. When a stored message is tapped, packetData recognises such userdata and open acts on it. A
 * transfer opens its detail screen directly; a red packet is opened only after a token, and
 * OpenCallback and ReceiveCallback then choose between the claim dialog and the detail screen.
 * GroupMembers builds group members for exclusive packets from local message history.
 */
package com.yuntongxun.ecdemo.ui.chatting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;

import com.fenlatro.patient.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.RPUserBean;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.callback.OpenPacketCallback;
import com.ralnebex.redpacketsdk.callback.RPTokenCallback;
import com.ralnebex.redpacketsdk.callback.ReceivePacketCallback;
import com.ralnebex.redpacketsdk.presenter.impl.OpenPacketPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.ReceivePacketPresenter;
import com.ralnebex.redpacketui.callback.GroupMemberCallback;
import com.ralnebex.redpacketui.ui.activity.RPDetailActivity;
import com.ralnebex.redpacketui.ui.activity.RPRedPacketActivity;
import com.ralnebex.redpacketui.ui.activity.RPTransferActivity;
import com.ralnebex.redpacketui.ui.activity.RPTransferDetailActivity;
import com.ralnebex.redpacketui.utils.RPGroupMemberUtil;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;
import com.yuntongxun.ecdemo.core.ClientUser;
import com.yuntongxun.ecdemo.core.IMChatManager;
import com.yuntongxun.ecdemo.storage.ConversationSqlManager;
import com.yuntongxun.ecdemo.storage.GroupSqlManager;
import com.yuntongxun.ecdemo.ui.group.ECGroups;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 聊天里的红包与转账: 打开红包 SDK 的发红包 / 转账界面, 把结果作为消息的 userdata ("redpacket" / "transfer") 发出,
 * 点开红包消息 (拆红包, 详情) 和转账消息 (转账详情), 以及发专属红包时的群成员.
 */
public class RedPacketUtil {
    /**
     * These request codes are handed back in onActivityResult, where resultData uses them to
     * decide which extras to read.
     */
    public static final int REQUEST_RED_PACKET = 25;
    public static final int REQUEST_TRANSFER = 26;
    /**
     * The top-level userdata keys; packetData, messageText and open tell the two message kinds
     * apart by which key is present.
     */
    public static final String KEY_RED_PACKET = "redpacket";
    public static final String KEY_TRANSFER = "transfer";

    /** 发红包: 单聊发给对方, 群聊发到群 */
    public static void startRedPacket(Activity activity, String sessionId) {
        RedPacketInfo info = new RedPacketInfo();
        // A group session sends with chatType 2 and the group's member count. A single chat uses
        // chatType 1 with the peer as receiver.
        if (IMChatManager.isGroup(sessionId)) {
            info.chatType = 2;
            info.toGroupId = sessionId;
            info.groupMemberCount = groupMemberCount(sessionId);
            // 专属红包选领取人时, 群成员由聊天提供
            RPGroupMemberUtil.getInstance().setGroupMemberListener(new GroupMembers());
        } else {
            info.chatType = 1;
            info.toUserId = sessionId;
        }
        ClientUser me = CCPAppManager.getClientUser();
        // The sign-in check runs after the info is filled; with no client user the SDK screen is
        // not opened.
        if (me == null) {
            ToastUtil.showMessage("未登录聊天服务, 不能发送");
            return;
        }
        info.fromNickName = me.getUserName();
        info.fromAvatarUrl = "";
        Intent intent = new Intent(activity, RPRedPacketActivity.class);
        intent.putExtra("red_packet_info", info);
        activity.startActivityForResult(intent, REQUEST_RED_PACKET);
    }

    /** 转账给单聊的对方 */
    public static void startTransfer(Activity activity, String sessionId, String sessionName) {
        RedPacketInfo info = new RedPacketInfo();
        info.chatType = 1;
        info.toUserId = sessionId;
        info.toNickName = sessionName;
        info.toAvatarUrl = "";
        ClientUser me = CCPAppManager.getClientUser();
        if (me == null) {
            ToastUtil.showMessage("未登录聊天服务, 不能发送");
            return;
        }
        info.fromNickName = me.getUserName();
        Intent intent = new Intent(activity, RPTransferActivity.class);
        intent.putExtra("red_packet_info", info);
        activity.startActivityForResult(intent, REQUEST_TRANSFER);
    }

    /** 发红包 / 转账界面的结果: 消息的文本, 和随消息发出的 userdata (null: 不是这两种结果) */
    public static JsonObject resultData(int requestCode, Intent data) {
        // For a red packet, the extras ID, money_greeting and the rest become
        // {"redpacket":{"ID":...,"money_greeting":...}}. A missing extra is stored as JSON null,
        // which value later reads as an empty string.
        JsonObject item = new JsonObject();
        JsonObject userdata = new JsonObject();
        if (requestCode == REQUEST_RED_PACKET) {
            for (String key : new String[]{"ID", "money_greeting", "red_packet_type", "money_receiver_id", "from_user_id"}) {
                item.addProperty(key, data.getStringExtra(key));
            }
            userdata.add(KEY_RED_PACKET, item);
        } else if (requestCode == REQUEST_TRANSFER) {
            item.addProperty("money_transfer_amount", data.getStringExtra("money_transfer_amount"));
            item.addProperty("money_transfer_time", data.getStringExtra("money_transfer_time"));
            userdata.add(KEY_TRANSFER, item);
        } else {
            // Any other request code yields null, so the caller sends nothing.
            return null;
        }
        return userdata;
    }

    /** 消息显示的文本 */
    public static String messageText(Activity activity, JsonObject userdata) {
        // userdata must hold one of the two keys, as resultData output does. Anything without
        // redpacket is read as a transfer.
        if (userdata.has(KEY_RED_PACKET)) {
            return activity.getString(R.string.chatting_packet_msg, value(userdata.getAsJsonObject(KEY_RED_PACKET), "money_greeting"));
        }
        return activity.getString(R.string.chatting_transfer_msg, value(userdata.getAsJsonObject(KEY_TRANSFER), "money_transfer_amount"));
    }

    /** 消息的 userdata (不是红包或转账消息时为 null) */
    public static JsonObject packetData(String userdata) {
        try {
            // Returns the whole parsed object, not the inner one. A null, non-JSON or non-object
            // string is caught and gives null, as does JSON that has neither key.
            JsonObject o = new JsonParser().parse(userdata).getAsJsonObject();
            return o.has(KEY_RED_PACKET) || o.has(KEY_TRANSFER) ? o : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** 点开红包或转账消息; sent: 自己发的 */
    public static void open(final Activity activity, String sessionId, JsonObject userdata, boolean sent) {
        // sent picks the SDK direction: SEND for the user's own messages, RECEIVE otherwise.
        String direct = sent ? "SEND" : "RECEIVE";
        // Transfers need no sign-in; the detail screen opens from the stored amount and time.
        if (userdata.has(KEY_TRANSFER)) {
            JsonObject t = userdata.getAsJsonObject(KEY_TRANSFER);
            RedPacketInfo info = new RedPacketInfo();
            info.moneyMsgDirect = direct;
            info.redPacketAmount = value(t, "money_transfer_amount");
            info.transferTime = value(t, "money_transfer_time");
            Intent intent = new Intent(activity, RPTransferDetailActivity.class);
            intent.putExtra("red_packet_info", info);
            activity.startActivity(intent);
            return;
        }
        JsonObject p = userdata.getAsJsonObject(KEY_RED_PACKET);
        ClientUser me = CCPAppManager.getClientUser();
        // Red packets need the signed-in user, who is filled in as the receiver. Without one, the
        // tap does nothing.
        if (me == null) {
            return;
        }
        final RedPacketInfo info = new RedPacketInfo();
        info.redPacketId = value(p, "ID");
        info.chatType = IMChatManager.isGroup(sessionId) ? 2 : 1;
        info.moneyMsgDirect = direct;
        info.toNickName = me.getUserName();
        info.toAvatarUrl = "";
        info.toUserId = me.getUserId();
        info.groupMoneyType = value(p, "red_packet_type");
        // 先以 IM 登录的账号登录红包服务 (第一次, 或换了账号), 再查红包
        final OpenCallback callback = new OpenCallback(activity);
        // The token request comes first, and the packet is opened only after it succeeds. A token
        // error goes to the same toast as an open error.
        RedPacket.getInstance().initRPToken(null, new RPTokenCallback() {
            @Override
            public void onTokenSuccess() {
                new OpenPacketPresenter(activity, info, callback).openRedPacket(info.redPacketId, 0, 12);
            }

            @Override
            public void onError(String code, String message) {
                callback.onError(code, message);
            }

            @Override
            public void onSettingSuccess() {
            }
        });
    }

    private static String value(JsonObject o, String key) {
        // A missing key or a JSON null gives an empty string, so reading ID from {"ID":null}
        // returns "". Any other value is returned as a string.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int groupMemberCount(String groupId) {
        ECGroups g = GroupSqlManager.getECGroup2(groupId);
        try {
            // Parses group_data as JSON and reads its count, so {"count":"12"} gives 12. No stored
            // group, bad JSON, no count or a non-number all end up as 0.
            return Integer.parseInt(new JsonParser().parse(g.getGroup_data()).getAsJsonObject().get("count").getAsString());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 红包详情 (领取记录) */
    private static void showDetail(Activity activity, RedPacketInfo packet) {
        Intent intent = new Intent(activity, RPDetailActivity.class);
        intent.putExtra("chat_type", packet.chatType);
        intent.putExtra("ID", packet.redPacketId);
        intent.putExtra("message_direct", packet.moneyMsgDirect);
        // Group packets also pass the receiver's name, avatar and packet type. Single chats pass
        // only the chat type, id and direction.
        if (packet.chatType == 2) {
            intent.putExtra("to_user_id", packet.toNickName);
            intent.putExtra("user_to_avatar", packet.toAvatarUrl);
            intent.putExtra("group_red_packet_type", packet.groupMoneyType);
        }
        activity.startActivity(intent);
    }

    /** 未领的红包: 拆红包对话框, 领取后看详情; 领过的或自己发的: 详情 */
    private static class OpenCallback implements OpenPacketCallback {
        private final Activity activity;

        OpenCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void openPacketDialog(final RedPacketInfo packet, String token) {
            // No dialog is shown for an activity that is finishing.
            if (activity.isFinishing()) {
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.chatting_packet_from, packet.fromNickName))
                    .setMessage(packet.redPacketGreeting)
                    .setPositiveButton(R.string.chatting_packet_open, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming the dialog claims the packet, and ReceiveCallback then
                            // decides what to show.
                            new ReceivePacketPresenter(activity, new ReceiveCallback(activity, packet)).receiveMoney(packet);
                        }
                    })
                    .show();
        }

        @Override
        public void showPacketDetail(RedPacketInfo packet) {
            showDetail(activity, packet);
        }

        @Override
        public void onError(String code, String message) {
            ToastUtil.showMessage(message);
        }
    }

    private static class ReceiveCallback implements ReceivePacketCallback {
        private final Activity activity;
        private final RedPacketInfo packet;

        ReceiveCallback(Activity activity, RedPacketInfo packet) {
            this.activity = activity;
            this.packet = packet;
        }

        @Override
        public void onReceivePacketError(String code, String message) {
            ToastUtil.showMessage(message);
        }

        @Override
        public void showRandomPacketOut() {
            // When the packet is all claimed, a toast is shown and then the detail screen.
            ToastUtil.showMessage(activity.getString(R.string.chatting_packet_out));
            showDetail(activity, packet);
        }

        @Override
        public void showAveragePacketOut() {
            // An averaged packet that is all claimed is handled the same way as a random one.
            showRandomPacketOut();
        }

        @Override
        public void showReceivePacket(String packetStatus, String packetIndex) {
            // Status and index are not used; a successful claim always ends on the detail screen.
            showDetail(activity, packet);
        }
    }

    /** 群成员 (专属红包的领取人): 在本地群会话里发过消息的其他成员, 按子账号, 名字取自消息 */
    public static class GroupMembers implements RPGroupMemberUtil.RPGroupMemberListener {
        @Override
        public void getGroupMember(String groupId, GroupMemberCallback callback) {
            // A LinkedHashMap keeps members in the order of their first message and drops repeat
            // senders.
            Map<String, RPUserBean> members = new LinkedHashMap<>();
            Cursor c = ConversationSqlManager.getMessages(groupId);
            try {
                while (c.moveToNext()) {
                    // Only BOX_RECEIVED rows count, so the user's own sent rows are skipped.
                    // Column 1 is the member id, and members who never sent a message are absent.
                    if (c.getInt(5) == ConversationSqlManager.BOX_RECEIVED && !members.containsKey(c.getString(1))) {
                        RPUserBean user = new RPUserBean();
                        user.userId = c.getString(1);
                        user.userNickname = IMChatManager.senderName(c.getString(3), user.userId);
                        user.userAvatar = "";
                        members.put(user.userId, user);
                    }
                }
            } finally {
                c.close();
            }
            // The callback gets the list straight away, possibly empty.
            callback.setGroupMember(new ArrayList<>(members.values()));
        }
    }
}
