/*
 * Verifies a recharge payment by passing the PayInfo and pay password to a RechargeHandler, which
 * reports back to this presenter. Errors reach VerifyPayCallback.verifyPayError with code and
 * message, and the success string is passed to verifyPaySuccess.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.RechargeService;
import com.ralnebex.redpacketsdk.api.impl.RechargeHandler;
import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketsdk.callback.VerifyPayCallback;

public class VerifyPayPresenter implements RPValueCallback<String> {
    private VerifyPayCallback mCallback;
    private RechargeService mPayModel;
    public VerifyPayPresenter(Context context, VerifyPayCallback callback) {
        mCallback = callback;
        mPayModel = new RechargeHandler(context, this);
    }

    @Override
    public void onError(String code, String msg) {
        mCallback.verifyPayError(code, msg);
    }

    @Override
    public void onSuccess(String s) {
        mCallback.verifyPaySuccess(s);
    }

    /**
     * The password is handed on as given, and the outcome comes back through onError or onSuccess.
     */
    public void verifyPay(PayInfo payInfo, String payPassword) {
        mPayModel.verifyRecharge(payInfo, payPassword);
    }

}
