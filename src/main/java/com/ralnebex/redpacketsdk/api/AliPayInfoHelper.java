/*
 * Parses the JSON reply of a request that returns payment order details and hands the caller a
 * two-entry map. The reply must carry a code and a message. Only code "0000" with a non-empty data
 * object reaches onSuccess, where OrderInfo is stored under "order" and BillRef under "billRef".
 * Every other path ends in one onFailure call, with the server code or with an empty code when no
 * code could be read.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AliPayInfoHelper extends BaseObjectRequest<Map<String, String>> {
    public AliPayInfoHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.debug("AliPayInfoHelper", response.toString());
            try {
                // An empty object {} has no code to read, so it fails here with an empty code
                // instead of throwing from getString.
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String message = response.getString("message");
                    if (code.equals("0000")) {
                        // isNull is true both when data is absent and when it is JSON null, so
                        // either case is reported as "data is null" along with the server's
                        // success code.
                        if (!response.isNull("data")) {
                            JSONObject responseObject = response.getJSONObject("data");
                            if (responseObject.length() > 0) {
                                Map<String, String> map = new HashMap<>();

                                String orderInfo = responseObject.getString("OrderInfo");
                                String billRef = responseObject.getString("BillRef");

                                map.put("order", orderInfo);
                                map.put("billRef", billRef);
                                onSuccess(map);
                            } else {
                                onFailure(code, "data length is zero");
                            }

                        } else {
                            onFailure(code, "data is null");
                        }
                    } else {
                        onFailure(code, message);
                    }
                } else {
                    onFailure("", "response length is zero");
                }

            } catch (Exception e) {
                // Catching Exception covers a missing OrderInfo or BillRef and a data value that
                // is not an object; an exception without a message gives the text "response parse
                // error: null".
                e.printStackTrace();
                onFailure("", "response parse error: " + e.getMessage());
            }
        } else {
            onFailure("Response error msg: ", "response is null!");
        }
    }

}
