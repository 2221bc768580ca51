/*
 * Fetches the balance. fetchBalance sends a parameterless request to the money endpoint through a
 * fresh helper. The parsed WithdrawInfo arrives only through the callback supplied at
 * construction.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.api.ChangeBalanceHelper;
import com.ralnebex.redpacketsdk.bean.WithdrawInfo;
import com.ralnebex.redpacketsdk.model.BalanceModel;

public class BalanceModelImpl implements BalanceModel {

    private Context context;
    private RPValueCallback<WithdrawInfo> callback;

    public BalanceModelImpl(Context context, RPValueCallback<WithdrawInfo> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void fetchBalance() {
        ChangeBalanceHelper helper = new ChangeBalanceHelper(context);
        helper.setCallback(callback);
        // This helper's sendRequest takes only the address, so no parameter map is built.
        helper.sendRequest("api/hongbao/payment/money");
    }
}
