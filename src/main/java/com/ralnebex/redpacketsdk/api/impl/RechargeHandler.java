/*
 * Runs a card recharge in two calls. requestRecharge posts the amount with card and identity
 * fields, and verifyRecharge posts the same fields plus a bill reference and an SMS code. Each
 * call builds its own helper and reports to the one callback given at construction. Nothing here
 * enforces that the calls come in that order.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.RechargeService;
import com.ralnebex.redpacketsdk.api.ApplyPayHelper;
import com.ralnebex.redpacketsdk.api.VerifyPayHelper;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.bean.PayInfo;

import java.util.HashMap;

public class RechargeHandler implements RechargeService {
    private Context context;
    private RPValueCallback<String> callback;

    public RechargeHandler(Context context, RPValueCallback<String> defaultCallback) {
        this.context = context;
        this.callback = defaultCallback;
    }

    @Override
    public void requestRecharge(BankInfo bankInfo, String amout) {
        ApplyPayHelper requestHandler = new ApplyPayHelper(context);
        requestHandler.setCallback(callback);
        HashMap<String, String> params = new HashMap<>();
        // The amount string is forwarded unchanged, with no parsing or range check here.
        params.put("Amount", amout);
        params.put("CardId", bankInfo.bankCardId);
        params.put("CardNo", bankInfo.cardNo);
        params.put("IDCard", bankInfo.IDNo);
        params.put("Realname", bankInfo.realName);
        params.put("Telephone", bankInfo.phoneNo);
        requestHandler.sendRequest("api/hongbao/payment/recharge-request", params);
    }

    @Override
    public void verifyRecharge(PayInfo payInfo, String amout) {
        VerifyPayHelper requestHandler = new VerifyPayHelper(context);
        requestHandler.setCallback(callback);
        HashMap<String, String> params = new HashMap<>();
        params.put("Amount", amout);
        // BillRef and Captcha are the only keys that requestRecharge does not send. All other keys
        // match it, but here they are read from PayInfo instead of BankInfo.
        params.put("BillRef", payInfo.billRef);
        params.put("CardId", payInfo.bankCardId);
        params.put("CardNo", payInfo.cardNo);
        params.put("IDCard", payInfo.IDNo);
        params.put("Realname", payInfo.realName);
        params.put("Telephone", payInfo.phoneNo);
        params.put("Captcha", payInfo.smsCode);
        requestHandler.sendRequest("api/hongbao/payment/recharge-verify", params);
    }
}
