/*
 * Withdraws to the account by passing the amount, fee and pay password, all as strings, to a
 * WithdrawToAccountModelImpl, which reports back here. Failures are forwarded to
 * WithdrawCallback.onError with code and message. Success calls dismissAndRefresh and drops the
 * returned string.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.WithdrawToAccountModel;
import com.ralnebex.redpacketsdk.api.impl.WithdrawToAccountModelImpl;
import com.ralnebex.redpacketsdk.callback.WithdrawCallback;

public class WithdrawPresenter implements RPValueCallback<String> {
    private WithdrawCallback mCallback;
    private WithdrawToAccountModel mWithdrawToAccountModel;
    public WithdrawPresenter(Context context, WithdrawCallback callback){
        mCallback = callback;
        mWithdrawToAccountModel = new WithdrawToAccountModelImpl(context, this);
    }
    @Override
    public void onError(String s, String msg) {
        mCallback.onError(s, msg);
    }

    @Override
    public void onSuccess(String s) {
        mCallback.dismissAndRefresh();
    }

    public void withdrawToAccount(String amount, String currentFee, String payPassword){
        mWithdrawToAccountModel.withdraw(amount, currentFee, payPassword);
    }
}
