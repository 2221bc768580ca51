/*
 * Loads the wallet balance and the card binding and certification state for the red-packet sending
 * page. fetchBalance answers through this presenter, which splits one WithdrawInfo into two
 * BalanceCallback calls.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.BalanceModel;
import com.ralnebex.redpacketsdk.api.impl.BalanceModelImpl;
import com.ralnebex.redpacketsdk.bean.WithdrawInfo;
import com.ralnebex.redpacketsdk.callback.BalanceCallback;

/**
 * 钱包发红包页面 获取钱包账户余额 和 绑卡认证信息
 */
public class BalancePresenter implements RPValueCallback<WithdrawInfo> {

    private BalanceModel mGetBalanceModel;
    private BalanceCallback mCallback;

    public BalancePresenter(Context context, BalanceCallback callback) {
        mCallback = callback;
        mGetBalanceModel = new BalanceModelImpl(context, this);
    }

    /**
     * 获取钱包账户余额 和 绑卡认证信息
     */
    public void getBalance() {
        mGetBalanceModel.fetchBalance();
    }

    @Override
    public void onError(String errorCode, String message) {
        mCallback.onError(errorCode, message);
    }

    @Override
    public void onSuccess(WithdrawInfo balanceInfo) {
        // The balance is shown before the certification state, and both calls read from the same
        // WithdrawInfo. A null result would throw here.
        mCallback.showBalance(balanceInfo.balance);
        mCallback.showCertificationState(balanceInfo.isBindCard, balanceInfo.certificationStatus, balanceInfo.CertificationMessage);
    }

}
