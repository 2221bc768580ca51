/*
 * Resets the pay password by passing a BankInfo to a ResetPayPasswordHandler, which reports back
 * to this presenter. Errors are forwarded with their code and message to PayPwdCallback.onError.
 * Any success calls toChangActivity and ignores the returned string.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.ResetPayPasswordService;
import com.ralnebex.redpacketsdk.api.impl.ResetPayPasswordHandler;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.callback.PayPwdCallback;

public class SetPayPwdPresenter implements RPValueCallback<String> {
    private PayPwdCallback mCallback;
    private ResetPayPasswordService mSetPayPwdModel;
    public SetPayPwdPresenter(Context context, PayPwdCallback callback){
        mCallback = callback;
        mSetPayPwdModel = new ResetPayPasswordHandler(context, this);
    }
    @Override
    public void onError(String s, String msg) {
        mCallback.onError(s, msg);
    }

    @Override
    public void onSuccess(String s) {
        mCallback.toChangActivity();
    }

    public void setPayPwd(BankInfo bankInfo){
        mSetPayPwdModel.resetPayPassword(bankInfo);
    }
}
