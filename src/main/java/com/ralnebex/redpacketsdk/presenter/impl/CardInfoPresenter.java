/*
 * Fetches the user's card and withdrawal info and routes the user to the next screen. onSuccess
 * checks the bind flag and payPwd to choose between the withdrawal screen and the bind-card flow.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.UserCardInfoModel;
import com.ralnebex.redpacketsdk.api.impl.UserCardInfoModelImpl;
import com.ralnebex.redpacketsdk.bean.WithdrawInfo;
import com.ralnebex.redpacketsdk.callback.CardInfoCallBack;

/**
 * 获取个人信息的presenter
 */
public class CardInfoPresenter implements RPValueCallback<WithdrawInfo> {

    private UserCardInfoModel mGetUserCardInfoModel;
    private CardInfoCallBack mCallback;

    public CardInfoPresenter(Context context, CardInfoCallBack callback) {
        mCallback = callback;
        mGetUserCardInfoModel = new UserCardInfoModelImpl(context, this);
    }

    /**
     * 获取用户的信息
     */
    public void getUserCardInfo() {
        mGetUserCardInfoModel.fetchCard();
    }

    @Override
    public void onError(String errorCode, String message) {
        mCallback.onInfoError(errorCode, message);
    }

    @Override

    public void onSuccess(WithdrawInfo result) {
        // isBindCard 1 with payPwd "1" goes to withdrawal. isBindCard 1 with "0" calls
        // toBindBankCard(0). Anything else, including isBindCard 0 or another payPwd value, calls
        // toBindBankCard(1). A null payPwd with isBindCard 1 throws on equals.
        if (result.isBindCard == 1 && result.payPwd.equals("1")) {//跳转到提现界面
            mCallback.toWithdrawMoney(result);
        } else if (result.isBindCard == 1 && result.payPwd.equals("0")) {//已绑卡但未设置支付密码
            mCallback.toBindBankCard(0);
        } else {//如果当前用户没有绑卡
            mCallback.toBindBankCard(1);
        }
    }

}
