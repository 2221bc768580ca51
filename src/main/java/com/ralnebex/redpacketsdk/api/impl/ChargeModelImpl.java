/*
 * Fetches payment types. fetchPayTypes sends a parameterless request through a fresh
 * PayTypesRequest. The list arrives as an ArrayList<PayTypeInfo> through the callback stored at
 * construction.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.api.PayTypesRequest;
import com.ralnebex.redpacketsdk.bean.PayTypeInfo;
import com.ralnebex.redpacketsdk.model.ChargeModel;

import java.util.ArrayList;

public class ChargeModelImpl implements ChargeModel {

    private Context context;
    private RPValueCallback<ArrayList<PayTypeInfo>> callback;

    public ChargeModelImpl(Context context, RPValueCallback<ArrayList<PayTypeInfo>> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void fetchPayTypes() {
        PayTypesRequest helper = new PayTypesRequest(context);
        helper.setCallback(callback);
        // This address differs from the one MyBankCardModelImpl uses for the user's own card list.
        helper.sendRequest("api/hongbao/bankcards");
    }
}
