/*
 * Requests a withdrawal. withdraw packs the amount, card ID and payment password into a map and
 * posts it to the withdraw endpoint through a fresh helper. All three values are strings and pass
 * through unvalidated, so formatting the amount is the caller's job.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.api.WithdrawHelper;
import com.ralnebex.redpacketsdk.model.WithdrawToAccountModel;

import java.util.HashMap;

public class WithdrawToAccountModelImpl implements WithdrawToAccountModel {

    private Context context;
    private RPValueCallback<String> callback;

    public WithdrawToAccountModelImpl(Context context, RPValueCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void withdraw(String bankCardID, String payPwd, String amount) {
        WithdrawHelper wcv = new WithdrawHelper(context);
        wcv.setCallback(callback);
        HashMap<String, String> map = new HashMap<>();
        // The order of the signature's parameters differs from the order of the puts; only the
        // keys matter, since a map has no order.
        map.put("Amount", amount);
        map.put("CardId", bankCardID);
        map.put("PayPwd", payPwd);
        wcv.sendRequest("api/hongbao/payment/withdraw", map);
    }
}
