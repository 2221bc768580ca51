/*
 * Reads the reply to a receive (grab) call: a map with the packet "ID" and "MyAmount", the share
 * the caller got. Server codes such as "3013" (packet already empty) go to onFailure unchanged.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveRequest extends BaseObjectRequest<Map<String, String>> {

    public ReceiveRequest(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.debug("ReceiveRequest", response.toString());
            try {
                String code = response.getString("code");
                String msg = response.getString("message");
                if (!code.equals("0000")) {
                    onFailure(code, msg);
                } else if (response.isNull("data")) {
                    onFailure(code, "data is null");
                } else {
                    JSONObject data = response.getJSONObject("data");
                    Map<String, String> result = new HashMap<>();
                    result.put("ID", data.getString("ID"));
                    result.put("MyAmount", data.getString("MyAmount"));
                    onSuccess(result);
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
