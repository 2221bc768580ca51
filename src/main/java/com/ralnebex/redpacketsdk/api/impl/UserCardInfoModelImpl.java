/*
 * Fetches the user's card. fetchCard sends a parameterless request to the card endpoint through a
 * fresh CardRequest. The result arrives as a WithdrawInfo through the stored callback.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.api.CardRequest;
import com.ralnebex.redpacketsdk.bean.WithdrawInfo;
import com.ralnebex.redpacketsdk.model.UserCardInfoModel;

public class UserCardInfoModelImpl implements UserCardInfoModel {

    private Context context;
    private RPValueCallback<WithdrawInfo> callback;

    public UserCardInfoModelImpl(Context context, RPValueCallback<WithdrawInfo> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void fetchCard() {
        CardRequest helper = new CardRequest(context);
        helper.setCallback(callback);
        // This is the same result type BalanceModelImpl delivers, so one listener type can serve
        // both.
        helper.sendRequest("api/hongbao/payment/card");
    }
}
