/*
 * Reads the caller's bound bank cards. The reply's "data" is an array of cards (CardId, BankName,
 * CardSuffix, Telephone, Province, City, BankBranchName, BankBranchCode).
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the card-list reply into BankInfo objects and reports one of two outcomes: onSuccess with
 * the list, or onFailure with a code and message.
 */
public class BankCardListRequest extends BaseObjectRequest<ArrayList<BankInfo>> {

    public BankCardListRequest(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.debug("BankCardListRequest", response.toString());
            try {
                String code = response.getString("code");
                String msg = response.getString("message");
                // Only "0000" counts as success; any other code is passed to onFailure with the
                // server's message as is.
                if (!code.equals("0000")) {
                    onFailure(code, msg);
                } else if (response.isNull("data")) {
                    onFailure(code, "data is null");
                } else {
                    // If data is an object instead of an array this throws and the parse-error
                    // branch runs; an empty array gives an empty list passed to onSuccess.
                    JSONArray cards = response.getJSONArray("data");
                    ArrayList<BankInfo> list = new ArrayList<>();
                    for (int i = 0; i < cards.length(); i++) {
                        JSONObject card = cards.getJSONObject(i);
                        BankInfo info = new BankInfo();
                        // CardId and BankName are required: if either is absent on any card the
                        // whole list is dropped and the parse error is reported, while the other
                        // fields fall back to an empty string.
                        info.bankCardId = card.getString("CardId");
                        info.bankName = card.getString("BankName");
                        info.cardSuffix = card.optString("CardSuffix");
                        info.phoneNo = card.optString("Telephone");
                        info.province = card.optString("Province");
                        info.city = card.optString("City");
                        info.branchName = card.optString("BankBranchName");
                        info.branchCode = card.optString("BankBranchCode");
                        list.add(info);
                    }
                    onSuccess(list);
                }
            } catch (JSONException e) {
                // A reply missing code or message also lands here, so the server's own reason is
                // not passed on.
                e.printStackTrace();
                onFailure("exception error", "json parse error!");
            }
        } else {
            // The first argument here is a fixed label, not a server code.
            onFailure("Response error msg: ", "response is null!");
        }
    }
}
