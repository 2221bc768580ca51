/*
 * Submits a recharge request for an account or a bank card and reports the outcome. applyPay keeps
 * the BankInfo in a field before calling the model. onSuccess then writes the returned billRef
 * into that same object before handing it to ApplyPayCallback, so a success assumes applyPay ran
 * first.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.RechargeService;
import com.ralnebex.redpacketsdk.api.impl.RechargeHandler;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.callback.ApplyPayCallback;

/**
 * 充值类型是 xx帐户 和 银行卡 调充值接口的presenter
 */
public class ApplyPayPresenter implements RPValueCallback<String> {

    private RechargeService mJDPayModel;
    private ApplyPayCallback mCallback;
    private BankInfo mBankInfo;

    public ApplyPayPresenter(Context context, ApplyPayCallback callback) {
        mCallback = callback;
        mJDPayModel = new RechargeHandler(context, this);
    }

    /**
     * 请求充值申请接口
     *
     * @param rechargeFlag 标识代码
     */
    public void applyPay(BankInfo bankInfo, String rechargeFlag) {
        mBankInfo = bankInfo;
        mJDPayModel.requestRecharge(bankInfo, rechargeFlag);
    }

    @Override
    public void onError(String errorCode, String message) {
        mCallback.applyPayError(errorCode, message);
    }

    @Override
    public void onSuccess(String billRef) {
        // The field holds the reference the caller passed in, so the caller's object gets billRef
        // set too. If requests overlap, only the BankInfo from the latest applyPay call is
        // updated.
        mBankInfo.billRef = billRef;
        mCallback.applyPaySuccess(mBankInfo);
    }

}
