/*
 * Interprets the reply to a pay-password reset. Code "0000" yields an empty-string success; any
 * other code is passed on with the server message. Null and empty replies are reported as errors.
 * A missing field is printed and reported as an error.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import org.json.JSONObject;

public class ResetPayPasswordRequest extends BaseObjectRequest<String> {
    public ResetPayPasswordRequest(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            // The reply is logged at error level on every call, including successful ones.
            LogUtil.error("setPayPwdHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    if (code.equals("0000")){
                        onSuccess("");
                    }else{
                        onFailure(code, msg);
                    }
                } else {
                    onFailure("", "response length is zero");
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFailure("", "response parse error: " + e.getMessage());
            }
        } else {
            onFailure("Response error msg: ", "response is null!");

        }
    }
}
