/*
 * Parses a card-lookup reply into a BankInfo holding the bank name and the expected card number
 * length. Only a "0000" code with a non-empty data object reaches onSuccess, and the BankInfo's
 * other fields keep whatever values the bean starts with. A missing key or a non-numeric CardNoLen
 * throws inside the try and is reported through onFailure.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import org.json.JSONObject;

public class CardBinHelper extends BaseObjectRequest<BankInfo> {

    public CardBinHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.debug("CardBinHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String message = response.getString("message");
                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject bankObject = response.getJSONObject("data");
                            if (bankObject.length() > 0) {
                                BankInfo info = new BankInfo();

                                info.bankName = bankObject.getString("BankName");
                                // getInt fails for a value that cannot be read as a number, so a
                                // bad length stops the whole result instead of leaving
                                // cardNoLength at a default.
                                info.cardNoLength = bankObject.getInt("CardNoLen");

                                onSuccess(info);
                            } else {
                                onFailure(code, "data length is 0");
                            }

                        } else {
                            onFailure(code, "data is null");
                        }
                    } else {
                        onFailure(code, message);
                    }

                } else {
                    onFailure("Response error msg: ", "response length is zero");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // String.valueOf keeps the failure text non-null: an exception without a message
                // yields the four-letter text "null".
                onFailure("Response error msg: ", String.valueOf(e.getMessage()));
            }
        } else {
            onFailure("Response error msg: ", "response is null!");
        }
    }
}
