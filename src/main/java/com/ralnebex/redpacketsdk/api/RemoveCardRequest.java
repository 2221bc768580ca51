/*
 * Handles the reply to a card-removal call by logging it and reporting the outcome to the callback
 * held by BaseObjectRequest. Only code "0000" counts as success. Null or empty replies become
 * errors. If "code" or "message" is missing, the exception is printed and reported as a failure.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import org.json.JSONObject;

public class RemoveCardRequest extends BaseObjectRequest<String> {
    public RemoveCardRequest(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.debug("removeCardHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    if (code.equals("0000")) {
                        // The success value is an empty string, so callers learn only that the
                        // call completed.
                        onSuccess("");
                    } else {
                        onFailure(code, msg);
                    }
                } else {
                    onFailure("Response error msg: ", "response length is zero");
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFailure("Response error msg: ", e.toString());
            }
        } else {
            onFailure("Response error msg: ", "response is null!");

        }
    }
}
