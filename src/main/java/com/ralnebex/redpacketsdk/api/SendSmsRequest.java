/*
 * Handles the reply to an SMS-code request and returns a map holding the bill reference under
 * "billRef" and the phone-number suffix under "phoneNo". Code and message are read before any
 * other check. A reply missing either one, including an empty object, goes straight to the catch.
 * Any exception, not only a JSON one, ends in an error callback.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class SendSmsRequest extends BaseObjectRequest<HashMap<String,String>> {
    public SendSmsRequest(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.debug("SendSmsHelper", response.toString());
            try {
                String code = response.getString("code");
                String msg = response.getString("message");
                // The "data" checks come before the code check. A reply with no data is reported
                // with the server's own code and message. A reply with empty data gets "data
                // length is 0" even when its code is not "0000".
                if (!response.isNull("data")) {
                    final JSONObject result = response.getJSONObject("data");
                    if (result.length() > 0) {
                        if (code.equals("0000")) {
                            HashMap<String,String> data = new HashMap<String, String>();
                            String billRef = result.getString("BillRef");
                            String telSuffix = result.getString("TelSuffix");
                            data.put("billRef",billRef);
                            data.put("phoneNo",telSuffix);
                            onSuccess(data);
                        } else {
                            onFailure(code, msg);
                        }
                    } else {
                        onFailure(code, "data length is 0");
                    }
                } else {
                    onFailure(code, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFailure("exception error", "exception error");
            }

        } else {
            onFailure("Response error msg: ", "response is null!");

        }
    }
}
