/*
 * Starts a top-up order request. pay builds a fresh helper on every call and gives it the callback
 * stored at construction. It then sends the amount under the key "Amount" to the payment order
 * endpoint. The method returns nothing, so the resulting string map can only reach the caller
 * through that callback.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.api.AliPayInfoHelper;
import com.ralnebex.redpacketsdk.model.AliPayInfoModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付Model
 */

public class AliPayInfoModelImpl implements AliPayInfoModel {

    private Context context;
    private RPValueCallback<Map<String, String>> callback;

    public AliPayInfoModelImpl(Context context, RPValueCallback<Map<String, String>> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void pay(String paymentAmount) {
        // A new helper on each call means no request state is shared between calls.
        AliPayInfoHelper helper = new AliPayInfoHelper(context);
        helper.setCallback(callback);
        Map<String, String> params = new HashMap<>();
        params.put("Amount", paymentAmount);
        helper.sendRequest("api/hongbao/payment/alipay/order", params);
    }
}
