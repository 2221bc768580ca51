/*
 * Fetches wallet data. fetchWallet sends a parameterless request to the wallet endpoint through a
 * fresh WalletRequest. The PayInfo result reaches the caller only through the callback stored at
 * construction.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.api.WalletRequest;
import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketsdk.model.PayInfoModel;

public class PayInfoModelImpl implements PayInfoModel {

    private Context context;
    private RPValueCallback<PayInfo> callback;

    public PayInfoModelImpl(Context context, RPValueCallback<PayInfo> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void fetchWallet() {
        WalletRequest helper = new WalletRequest(context);
        helper.setCallback(callback);
        // No parameter map is built; the address alone identifies this request.
        helper.sendRequest("api/hongbao/wallet");
    }
}
