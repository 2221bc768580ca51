/*
 * Parses a token reply like RPAuthTokenHelper does, but without checking the code: any reply with
 * a non-empty data object stores the shortened lifetime and returns the token. The code is read
 * only to be passed to onFailure, yet it must be present, because getString throws without it.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.utils.LogUtil;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;

import org.json.JSONObject;

public class RPTokenHelper extends BaseObjectRequest<String> {

    public RPTokenHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.debug("RPTokenHelper", "code: " + response.optString("code"));
            try {
                String code = response.getString("code");
                if (!response.isNull("data")) {
                    JSONObject dataObject = response.getJSONObject("data");
                    // 有效期转为毫秒并提前半小时，保存到本地
                    if (dataObject.length() > 0) {
                        long expiresTime = dataObject.getLong("expiresIn");
                        expiresTime = expiresTime * 1000;
                        expiresTime = expiresTime - 1800 * 1000;

                        // The lifetime is stored before the token is read, so a reply that has
                        // expiresIn but no token still updates the stored time and then fails in
                        // the catch.
                        RPPreferenceManager.getInstance().setTokenExpiresTime(expiresTime);

                        String token = dataObject.getString("token");
                        onSuccess(token);
                    } else {
                        onFailure(code, "data length is 0");
                    }

                } else {
                    onFailure(code, "data is null");
                }

            } catch (Exception e) {
                e.printStackTrace();
                onFailure("exception error", "parse exception!");
            }
        } else {
            onFailure("Response error msg: ", "response is null!");
        }
    }

}
