/*
 * Turns the reply to a real-name lookup into a BankInfo holding the name and ID number and hands
 * it to the callback. The reply has to pass three checks in turn: code "0000", a non-null "data"
 * object, and a non-empty object. Each failed check produces its own message together with the
 * server code.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import org.json.JSONObject;

public class RealnameInfoRequest extends BaseObjectRequest<BankInfo> {
    public RealnameInfoRequest(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(final JSONObject response) {
        if (response != null) {
            LogUtil.debug("ReviewInfoHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            // getJSONObject throws if "data" holds a string or array; that
                            // exception is printed and then reported through onFailure.
                            JSONObject result = response.getJSONObject("data");
                            if (result.length() > 0) {
                                // Only realName and IDNo are filled from "RealName" and "IDCard";
                                // no other BankInfo field is set here.
                                BankInfo bankInfo = new BankInfo();
                                bankInfo.realName = result.getString("RealName");
                                bankInfo.IDNo = result.getString("IDCard");
                                onSuccess(bankInfo);
                            } else {
                                onFailure(code, "data length is zero");
                            }
                        } else {
                            onFailure(code, "data is null");
                        }
                    } else {
                        onFailure(code, msg);
                    }
                } else {
                    onFailure("", "response length is zero");
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFailure("", e.getMessage());
            }
        } else {
            onFailure("Response error msg: ", "response is null!");
        }
    }
}
