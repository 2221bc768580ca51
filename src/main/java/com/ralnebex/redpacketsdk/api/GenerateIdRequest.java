/*
 * Reads the reply to a generate-ID call and passes the new red packet ID, the "ID" field of
 * "data", to the callback. The ID is reserved for the caller and is sent back with the packet.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GenerateIdRequest extends BaseObjectRequest<String> {

    public GenerateIdRequest(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.debug("GenerateIdRequest", response.toString());
            try {
                String code = response.getString("code");
                String msg = response.getString("message");
                if (!code.equals("0000")) {
                    onFailure(code, msg);
                } else if (response.isNull("data")) {
                    onFailure(code, "data is null");
                } else {
                    String id = response.getJSONObject("data").getString("ID");
                    if (TextUtils.isEmpty(id)) {
                        onFailure(code, "ID is empty");
                    } else {
                        onSuccess(id);
                    }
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
