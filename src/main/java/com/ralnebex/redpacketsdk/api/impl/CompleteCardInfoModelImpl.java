/*
 * Fills in branch details for a card. updateCardInfo copies the card ID, province, city, and
 * branch name and code from a WithdrawInfo into a map. It posts the map to the update endpoint and
 * reports the result through the stored callback.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.api.UpdateCardInfoRequest;
import com.ralnebex.redpacketsdk.bean.WithdrawInfo;
import com.ralnebex.redpacketsdk.model.CompleteCardInfoModel;

import java.util.HashMap;

public class CompleteCardInfoModelImpl implements CompleteCardInfoModel {

    private Context context;
    private RPValueCallback<String> callback;

    public CompleteCardInfoModelImpl(Context context, RPValueCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void updateCardInfo(WithdrawInfo withdrawInfo) {
        UpdateCardInfoRequest uci = new UpdateCardInfoRequest(context);
        uci.setCallback(callback);
        HashMap<String, String> map = new HashMap<>();
        // All five fields are sent as is, even when null or empty. Nothing here checks that a
        // branch was chosen, so the caller must fill in WithdrawInfo first.
        map.put("CardId", withdrawInfo.bankCardId);
        map.put("Province", withdrawInfo.province);
        map.put("City", withdrawInfo.city);
        map.put("BankBranchName", withdrawInfo.branchName);
        map.put("BankBranchCode", withdrawInfo.branchCode);
        uci.sendRequest("api/hongbao/payment/update-card-info", map);
    }
}
