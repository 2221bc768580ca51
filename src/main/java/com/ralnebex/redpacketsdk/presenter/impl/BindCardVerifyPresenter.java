/*
 * Submits the SMS verification for a card binding and, on success, passes the returned token on so
 * the view can move to setting a payment password. Model results return through this presenter,
 * which forwards errors and the token to CaptchaVerifyCallback unchanged.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.BindCardVerifyModel;
import com.ralnebex.redpacketsdk.api.impl.BindCardVerifyModelImpl;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.callback.CaptchaVerifyCallback;

/**
 * 绑卡短信验证码
 */
public class BindCardVerifyPresenter implements RPValueCallback<String> {

    private BindCardVerifyModel mBindCardVerifyModel;
    private CaptchaVerifyCallback mCallback;

    public BindCardVerifyPresenter(Context context, CaptchaVerifyCallback callback) {
        mCallback = callback;
        mBindCardVerifyModel = new BindCardVerifyModelImpl(context, this);
    }

    /**
     * 绑卡短信验证码
     *
     * @param bankInfo 参数BankInfo
     */
    public void bindCardVerify(BankInfo bankInfo) {
        mBindCardVerifyModel.verifyBindCard(bankInfo);
    }


    @Override
    public void onError(String errorCode, String message) {
        mCallback.onError(errorCode, message);
    }

    @Override
    public void onSuccess(String token) {
        // The token is passed on as received, with no check for null or empty.
        mCallback.toSetPayPwd(token);
    }
}
