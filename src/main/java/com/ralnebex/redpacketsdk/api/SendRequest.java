/*
 * Reads the reply to a send call and passes the "ID" field of the "data" object to the callback as
 * a flow number. Unlike most sibling requests, a JSON read error here is reported through
 * onFailure instead of only being printed.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SendRequest extends BaseObjectRequest<String> {

    public SendRequest(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.debug("SendPacketHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    if (code.equals("0000")) {
                        // When the code is "0000" but "data" is null or missing, onFailure
                        // is called.
                        if (!response.isNull("data")) {
                            JSONObject result = response.getJSONObject("data");
                            // A missing "ID" makes getString throw, which lands in the catch below
                            // and is reported as a JSON parse error.
                            String flowNo = result.getString("ID");
                            onSuccess(flowNo);
                        } else {
                            onFailure(code, "data is null");
                        }
                    } else {
                        onFailure(code, msg);
                    }
                } else {
                    onFailure("exception error :", "data length is 0");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure("exception error :", "json parse error!");
            }

        } else {
            onFailure("Response error msg: ", "response is null!");
        }
    }
}
