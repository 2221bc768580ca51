/*
 * Reports success with an empty string when the reply's code is "0000", and otherwise fails with
 * the code and message. optString yields an empty string for a missing key, so a reply without a
 * code fails instead of throwing.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;

import org.json.JSONObject;

public class SimpleStringHelper extends BaseObjectRequest<String> {

    public SimpleStringHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        String code = response.optString("code");
        if (code.equals("0000")) {
            onSuccess("");
        } else {
            onFailure(code, response.optString("message"));
        }
    }
}
