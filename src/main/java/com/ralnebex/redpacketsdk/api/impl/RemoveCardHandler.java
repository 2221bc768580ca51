/*
 * Asks the server to unbind one bank card, identified by its card id in a single posted parameter.
 * The result goes to the callback supplied at construction.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.RemoveBankCardModel;
import com.ralnebex.redpacketsdk.api.RemoveCardRequest;

import java.util.HashMap;
import java.util.Map;

public class RemoveCardHandler implements RemoveBankCardModel {
    private Context context;
    private RPValueCallback<String> callback;

    public RemoveCardHandler(Context context, RPValueCallback<String> defaultCallback) {
        this.context = context;
        this.callback = defaultCallback;
    }

    @Override
    public void removeCard(String cardId) {
        RemoveCardRequest dbcr = new RemoveCardRequest(context);
        dbcr.setCallback(callback);
        Map<String, String> params = new HashMap<>();
        // The id is sent as given, so a null or empty cardId is put into the map unchanged.
        params.put("CardId", cardId);
        dbcr.sendRequest("api/hongbao/payment/remove-card", params);
    }
}
