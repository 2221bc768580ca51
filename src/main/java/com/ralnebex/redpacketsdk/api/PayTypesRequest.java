/*
 * Reads the bank cards the caller can pay or recharge with. The reply's "data" is an array of
 * cards (CardId, BankName, CardSuffix, Telephone, SingleLimit, SingleDayLimit); an empty array
 * means no card is bound.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.bean.PayTypeInfo;
import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Decodes the payable-card reply into PayTypeInfo objects via toPayTypes and reports them through
 * onSuccess or onFailure.
 */
public class PayTypesRequest extends BaseObjectRequest<ArrayList<PayTypeInfo>> {

    public PayTypesRequest(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.debug("PayTypesRequest", response.toString());
            try {
                String code = response.getString("code");
                String msg = response.getString("message");
                // Only "0000" is success; other codes reach onFailure with the server message.
                if (!code.equals("0000")) {
                    onFailure(code, msg);
                } else if (response.isNull("data")) {
                    onFailure(code, "data is null");
                } else {
                    // If data is an object rather than an array, getJSONArray throws and the
                    // parse-error branch runs.
                    onSuccess(toPayTypes(response.getJSONArray("data")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure("exception error", "json parse error!");
            }
        } else {
            onFailure("Response error msg: ", "response is null!");
        }
    }

    /**
     * Static and package-private, callable from other classes in this package without an instance;
     * it throws on the first card missing CardId or BankName, so no partial list is returned.
     */
    static ArrayList<PayTypeInfo> toPayTypes(JSONArray cards) throws JSONException {
        ArrayList<PayTypeInfo> list = new ArrayList<>();
        for (int i = 0; i < cards.length(); i++) {
            JSONObject card = cards.getJSONObject(i);
            PayTypeInfo info = new PayTypeInfo();
            // Every entry gets the same payType of 1 regardless of the card's fields.
            info.payType = 1;
            info.bankCardId = card.getString("CardId");
            info.bankName = card.getString("BankName");
            info.cardSuffix = card.optString("CardSuffix");
            info.phoneNo = card.optString("Telephone");
            // A missing or non-numeric limit becomes 0, so callers cannot tell it apart from a
            // real zero limit.
            info.singleLimit = card.optDouble("SingleLimit", 0);
            info.singleDayLimit = card.optDouble("SingleDayLimit", 0);
            list.add(info);
        }
        return list;
    }
}
