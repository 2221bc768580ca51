/*
 * Handles the reply to a card-info update (province, city and branch of a bound card). Only code
 * "0000" counts as success, reported with an empty string.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCardInfoRequest extends BaseObjectRequest<String> {

    public UpdateCardInfoRequest(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.debug("UpdateCardInfoRequest", response.toString());
            try {
                String code = response.getString("code");
                String msg = response.getString("message");
                if (code.equals("0000")) {
                    onSuccess("");
                } else {
                    onFailure(code, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure("exception error", "json parse error!");
            }
        } else {
            onFailure("Response error msg: ", "response is null!");
        }
    }
}
