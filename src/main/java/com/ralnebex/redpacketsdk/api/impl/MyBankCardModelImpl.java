/*
 * Fetches the user's bound cards. fetchBankCardList sends a parameterless request to the cards
 * endpoint through a fresh BankCardListRequest. The list arrives as an ArrayList<BankInfo> through
 * the stored callback.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.api.BankCardListRequest;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.model.MyBankCardModel;

import java.util.ArrayList;

public class MyBankCardModelImpl implements MyBankCardModel {

    private Context context;
    private RPValueCallback<ArrayList<BankInfo>> callback;

    public MyBankCardModelImpl(Context context, RPValueCallback<ArrayList<BankInfo>> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void fetchBankCardList() {
        // The helper is made on each call and given the callback before sending, so each call
        // reports on its own.
        BankCardListRequest ci = new BankCardListRequest(context);
        ci.setCallback(callback);
        ci.sendRequest("api/hongbao/payment/cards");
    }
}
