/*
 * Binds a new bank card for the current user and decides where the returned phone number goes. The
 * event tag fixed at construction chooses the next step: 1001 moves on to a phone captcha step,
 * and any other tag starts a countdown.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.BindBankCardModel;
import com.ralnebex.redpacketsdk.api.impl.BindBankCardModelImpl;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.callback.BindCardCallback;

/**
 * 用户绑卡的presenter
 */
public class BindCardPresenter implements RPValueCallback<String> {

    private BindBankCardModel mBindBankCardModel;
    private BindCardCallback mCallback;
    /**
     * Set only in the constructor and read only in onSuccess, so one presenter always takes the
     * same branch.
     */
    private int eventTag;

    public BindCardPresenter(Context context, int eventTag, BindCardCallback callback) {
        mCallback = callback;
        this.eventTag = eventTag;
        mBindBankCardModel = new BindBankCardModelImpl(context, this);
    }

    /**
     * 当前绑卡用户绑定新卡
     *
     * @param bankInfo 参数bankInfo
     */
    public void bindBankCard(BankInfo bankInfo) {
        mBindBankCardModel.bindCard(bankInfo);
    }

    @Override
    public void onError(String errorCode, String message) {
        mCallback.onError(errorCode, message);
    }

    @Override
    public void onSuccess(String phoneNumber) {
        // Example: a presenter built with 1001 passes the phone number to toPhoneCaptcha, while
        // one built with 0 passes it to startCountdown.
        if (eventTag == 1001) {
            mCallback.toPhoneCaptcha(phoneNumber);
        } else {
            mCallback.startCountdown(phoneNumber);
        }
    }
}
