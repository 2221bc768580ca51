/*
 * Sends a transfer. transfer logs the incoming RedPacketInfo and copies its fields into a string
 * map under the server's keys. It fills in defaults for a missing nickname or avatar, then posts
 * the map to the transfer endpoint through a fresh helper. Results come back only through the
 * callback given at construction.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;
import android.text.TextUtils;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.api.TransferPacketHelper;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.model.TransferPacketModel;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 转账Model
 */
public class TransferPacketModelImpl implements TransferPacketModel {

    private Context context;
    private RPValueCallback<String> callback;

    public TransferPacketModelImpl(Context context, RPValueCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void transfer(RedPacketInfo redPacketInfo) {
        // redPacketInfo is dereferenced here at once, so a null argument throws before any request
        // is built.
        LogUtil.debug("TransferParams", redPacketInfo.toString());
        TransferPacketHelper helper = new TransferPacketHelper(context);
        helper.setCallback(callback);
        Map<String, String> params = new HashMap<>();
        params.put("ID", redPacketInfo.redPacketId);
        params.put("Amount", redPacketInfo.redPacketAmount);
        // The greeting is optional: when it is null or empty, the Message key is left out entirely
        // rather than sent empty.
        if (!TextUtils.isEmpty(redPacketInfo.redPacketGreeting)) {
            params.put("Message", redPacketInfo.redPacketGreeting);
        }
        // ID, Amount, PayPwd, BillRef and Recipient are put as given with no check; HashMap
        // accepts nulls, so a null field is stored as a null value.
        params.put("PayPwd", redPacketInfo.payPwd);
        // The Nickname key is always sent: a null or empty nickname becomes "[unknown]".
        params.put("Nickname", TextUtils.isEmpty(redPacketInfo.fromNickName)
                ?
                "[unknown]"
                :
                redPacketInfo.fromNickName);
        // The Avatar key is likewise always present: a null or empty avatar URL becomes the
        // literal "none".
        params.put("Avatar", TextUtils.isEmpty(redPacketInfo.fromAvatarUrl)
                ?
                "none" : redPacketInfo.fromAvatarUrl);
        params.put("BillRef", redPacketInfo.tradeNo);
        params.put("Recipient", redPacketInfo.toUserId);

        helper.sendRequest("api/hongbao/transfer", params);
    }
}
