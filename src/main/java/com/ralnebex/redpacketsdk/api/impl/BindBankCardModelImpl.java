/*
 * Starts binding a bank card. bindCard copies the card number, ID number, real name and phone from
 * BankInfo into a map. It posts the map to the bind-request endpoint and reports back through the
 * stored String callback.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.api.BindCardHelper;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.model.BindBankCardModel;

import java.util.HashMap;

/**
 * 绑定银行卡接口
 */
public class BindBankCardModelImpl implements BindBankCardModel {

    private Context context;
    private RPValueCallback<String> callback;

    public BindBankCardModelImpl(Context context, RPValueCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 绑定银行卡
     */
    @Override
    public void bindCard(BankInfo bankInfo) {
        BindCardHelper helper = new BindCardHelper(context);
        helper.setCallback(callback);

        // Only these four fields are sent here. BindCardVerifyModelImpl sends the same four again
        // and adds BankInfo's billRef and smsCode.
        HashMap<String, String> map = new HashMap<>();
        map.put("CardNo", bankInfo.cardNo);
        map.put("IDCard", bankInfo.IDNo);
        map.put("Realname", bankInfo.realName);
        map.put("Telephone", bankInfo.phoneNo);

        helper.sendRequest("api/hongbao/payment/bindcard-request", map);
    }
}
