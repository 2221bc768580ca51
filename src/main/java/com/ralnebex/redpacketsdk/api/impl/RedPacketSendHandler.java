/*
 * Sends a red packet. It logs the packet info at debug level, then posts a parameter map built
 * from RedPacketInfo to the send endpoint. The map's keys depend on the chat type, and the outcome
 * reaches the callback given at construction.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;
import android.text.TextUtils;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.RedPacketSendService;
import com.ralnebex.redpacketsdk.api.SendRequest;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import java.util.HashMap;

public class RedPacketSendHandler implements RedPacketSendService {
    private Context context;
    private RPValueCallback<String> callback;

    public RedPacketSendHandler(Context context, RPValueCallback<String> defaultCallback) {
        this.context = context;
        this.callback = defaultCallback;
    }

    @Override
    public void sendRedPacket(RedPacketInfo redPacketInfo) {
        LogUtil.debug("SendPacketParams", redPacketInfo.toString());
        SendRequest requestHandler = new SendRequest(context);
        requestHandler.setCallback(callback);
        // The map is raw, so each value is stored with the type its field has in RedPacketInfo;
        // only Count is converted to a string here.
        HashMap payMap = new HashMap<>();

        payMap.put("ID", redPacketInfo.redPacketId);
        payMap.put("Amount", redPacketInfo.redPacketAmount);
        payMap.put("Message", redPacketInfo.redPacketGreeting);
        payMap.put("PayPwd", redPacketInfo.payPwd);
        // An empty or null sender name or avatar is replaced by a fixed placeholder, so these two
        // keys are never blank.
        payMap.put("Nickname", TextUtils.isEmpty(redPacketInfo.fromNickName) ? "[unknown]" : redPacketInfo.fromNickName);
        payMap.put("Avatar", TextUtils.isEmpty(redPacketInfo.fromAvatarUrl) ? "none" : redPacketInfo.fromAvatarUrl);
        payMap.put("BillRef", redPacketInfo.tradeNo);

        // chat type 1: single chat, otherwise group chat
        if (redPacketInfo.chatType == 1) {
            payMap.put("Recipient", redPacketInfo.toUserId);
        } else {
            payMap.put("GroupId", redPacketInfo.toGroupId);
            // For example, a group packet with totalCount 5 sends Count as the string 5. A single
            // chat sends 8 keys and a group chat sends 11.
            payMap.put("Count", redPacketInfo.totalCount + "");
            payMap.put("Type", redPacketInfo.groupMoneyType);
            payMap.put("Recipient", redPacketInfo.toUserId);
        }

        requestHandler.sendRequest("api/hongbao/send", payMap);
    }
}
