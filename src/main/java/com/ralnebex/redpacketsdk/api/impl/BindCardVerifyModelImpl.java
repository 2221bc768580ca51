/*
 * Completes a card binding. verifyBindCard resends the four identity fields used by
 * BindBankCardModelImpl, adds the bill reference and SMS code, and posts all six to the
 * bind-verify endpoint through a fresh helper.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.api.BindVerifyHelper;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.model.BindCardVerifyModel;

import java.util.HashMap;

/**
 * 绑定银行卡短信验证接口
 */
public class BindCardVerifyModelImpl implements BindCardVerifyModel {

    private Context context;
    private RPValueCallback<String> callback;

    public BindCardVerifyModelImpl(Context context, RPValueCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 绑定银行卡验证
     */
    @Override
    public void verifyBindCard(BankInfo bankInfo) {
        BindVerifyHelper helper = new BindVerifyHelper(context);
        helper.setCallback(callback);

        HashMap<String, String> map = new HashMap<>();
        map.put("CardNo", bankInfo.cardNo);
        map.put("IDCard", bankInfo.IDNo);
        map.put("Realname", bankInfo.realName);
        map.put("Telephone", bankInfo.phoneNo);
        // BillRef and Captcha are the two keys the bind request does not send. Each is copied as
        // is, so a null field is stored as a null map value.
        map.put("BillRef", bankInfo.billRef);
        map.put("Captcha", bankInfo.smsCode);

        helper.sendRequest("api/hongbao/payment/bindcard-verify", map);
    }
}
