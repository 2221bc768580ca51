/*
 * Parses a transfer reply and returns the DateTime string from its data object when code is
 * "0000". The text "0" is returned whenever data is null or absent or lacks DateTime, so success
 * never depends on data being present. A missing code or message key is reported as a parse error.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferPacketHelper extends BaseObjectRequest<String> {

    public TransferPacketHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.debug("TransferPacketHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String message = response.getString("message");
                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject dataObject = response.getJSONObject("data");
                            String dateTime = dataObject.optString("DateTime", "0");
                            onSuccess(dateTime);
                        } else {
                            onSuccess("0");
                        }
                    } else {
                        onFailure(code, message);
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
