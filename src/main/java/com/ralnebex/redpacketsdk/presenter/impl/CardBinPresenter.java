/*
 * Looks up the bank that a card number belongs to and updates the card entry view. queryBankByCode
 * answers through this presenter. It passes the bank name and the card number length from the
 * returned BankInfo to CardBinCallback.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.CardBinModel;
import com.ralnebex.redpacketsdk.api.impl.CardBinModelImpl;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.callback.CardBinCallback;

/**
 * 卡对应银行信息的presenter
 */
public class CardBinPresenter implements RPValueCallback<BankInfo> {

    private CardBinModel mGetBankMessageModel;
    private CardBinCallback mCallback;

    public CardBinPresenter(Context context, CardBinCallback callback) {
        mCallback = callback;
        mGetBankMessageModel = new CardBinModelImpl(context, this);
    }

    /**
     * 根据卡号 获取卡bin
     *
     * @param cardNumber 卡号
     */
    public void getCardBin(String cardNumber) {
        mGetBankMessageModel.queryBankByCode(cardNumber);
    }

    @Override
    public void onError(String errorCode, String message) {
        mCallback.onError(errorCode, message);
    }

    @Override
    public void onSuccess(BankInfo bankInfo) {
        mCallback.showBankName(bankInfo.bankName);
        // cardNoLength is handed to setEditTextLength unchanged, so the input length on the view
        // comes from the lookup result.
        mCallback.setEditTextLength(bankInfo.cardNoLength);
    }
}
