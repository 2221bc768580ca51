/*
 * Claims a red packet by posting its id with the receiver's nickname and avatar. The server's
 * reply comes back as a string map through the callback set at construction, and each call uses a
 * new ReceiveRequest.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;
import android.text.TextUtils;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.ReceiveMoneyModel;
import com.ralnebex.redpacketsdk.api.ReceiveRequest;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;

import java.util.HashMap;
import java.util.Map;

public class RedPacketReceiveHandler implements ReceiveMoneyModel {
    private Context context;
    private RPValueCallback<Map<String, String>> callback;

    public RedPacketReceiveHandler(Context context, RPValueCallback<Map<String, String>> defaultCallback) {
        this.context = context;
        this.callback = defaultCallback;
    }

    @Override
    public void receiveRedPacket(RedPacketInfo redPacketInfo) {
        ReceiveRequest rhb = new ReceiveRequest(context);
        rhb.setCallback(callback);
        HashMap<String, String> params = new HashMap<>();
        params.put("ID", redPacketInfo.redPacketId);
        params.put("Nickname", redPacketInfo.toNickName);
        // TextUtils.isEmpty is true for both null and an empty string, so in either case the
        // literal value none is sent instead of an empty avatar field.
        params.put("Avatar", TextUtils.isEmpty(redPacketInfo.toAvatarUrl) ? "none" : redPacketInfo.toAvatarUrl);
        rhb.sendRequest("api/hongbao/receive", params);
    }
}
