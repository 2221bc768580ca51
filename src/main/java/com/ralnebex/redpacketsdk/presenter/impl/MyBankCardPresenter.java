/*
 * Fetches the user's bound bank cards and passes the list to CardListCallback. fetchBankCardList
 * answers through this presenter. Errors go to onCardListError, and a successful list is passed on
 * unchanged.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.MyBankCardModel;
import com.ralnebex.redpacketsdk.api.impl.MyBankCardModelImpl;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.callback.CardListCallback;

import java.util.ArrayList;

/**
 * 获取用户绑卡信息的presenter
 */
public class MyBankCardPresenter implements RPValueCallback<ArrayList<BankInfo>> {

    private MyBankCardModel myBankCardModel;
    private CardListCallback mCallback;

    public MyBankCardPresenter(Context context, CardListCallback callback) {
        mCallback = callback;
        myBankCardModel = new MyBankCardModelImpl(context, this);
    }

    /**
     * 获取用户的绑卡信息
     */
    public void getCardList() {
        myBankCardModel.fetchBankCardList();
    }

    @Override
    public void onError(String errorCode, String message) {
        mCallback.onCardListError(errorCode, message);
    }

    @Override
    public void onSuccess(ArrayList<BankInfo> cardList) {
        // Unlike BankCardInfoPresenter, this passes an empty list to showBankCardList as well, so
        // the view handles the case of no cards.
        mCallback.showBankCardList(cardList);
    }
}
