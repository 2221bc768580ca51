/*
 * Resets the payment password by posting the SMS verification code and the new password, both read
 * from a BankInfo. The reply arrives through the callback passed in at construction, and each call
 * uses a fresh request object.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.ResetPayPasswordService;
import com.ralnebex.redpacketsdk.api.ResetPayPasswordRequest;
import com.ralnebex.redpacketsdk.bean.BankInfo;

import java.util.HashMap;

public class ResetPayPasswordHandler implements ResetPayPasswordService {
    private Context context;
    private RPValueCallback<String> callback;

    public ResetPayPasswordHandler(Context context, RPValueCallback<String> defaultCallback) {
        this.context = context;
        this.callback = defaultCallback;
    }

    @Override
    public void resetPayPassword(BankInfo bankInfo) {
        ResetPayPasswordRequest requestHandler = new ResetPayPasswordRequest(context);
        requestHandler.setCallback(callback);
        HashMap<String, String> params = new HashMap<>();
        // Only smsCode and payPassword are read; every other BankInfo field is ignored here.
        params.put("Captcha", bankInfo.smsCode);
        params.put("PayPwd", bankInfo.payPassword);
        requestHandler.sendRequest("api/hongbao/payment/reset-paypwd", params);
    }
}
