/*
 * Reads what is needed to decide how a red packet is paid. The reply's "data" has Balance,
 * SingleRemain (what may still be sent today), Remain (what may still be paid from the balance
 * today), AliPayRemain, HasPwd and IsBindCard (0/1), PayModes (e.g. ["AliPay", "JdPay"]),
 * JdRemain and JdMessage, and the payable cards under "Cards" (see PayTypesRequest).
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletRequest extends BaseObjectRequest<PayInfo> {

    public WalletRequest(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.debug("WalletRequest", response.toString());
            try {
                String code = response.getString("code");
                String msg = response.getString("message");
                if (!code.equals("0000")) {
                    onFailure(code, msg);
                } else if (response.isNull("data")) {
                    onFailure(code, "data is null");
                } else {
                    JSONObject data = response.getJSONObject("data");
                    PayInfo info = new PayInfo();
                    info.balance = data.getDouble("Balance");
                    info.singleRemain = data.getDouble("SingleRemain");
                    info.remain = data.getDouble("Remain");
                    info.aliPayRemain = data.optDouble("AliPayRemain", 0);
                    info.hasPwd = data.getInt("HasPwd") == 1;
                    info.isBindCard = data.getInt("IsBindCard") == 1;
                    info.jdRemain = data.optString("JdRemain");
                    info.jdMessage = data.optString("JdMessage");
                    JSONArray modes = data.optJSONArray("PayModes");
                    for (int i = 0; modes != null && i < modes.length(); i++) {
                        info.payModeList.add(modes.getString(i));
                    }
                    info.isAliPaySupported = info.payModeList.contains("AliPay");
                    info.isWxPaySupported = info.payModeList.contains("WxPay");
                    info.isChangeSupported = true;
                    info.bankInfoList = PayTypesRequest.toPayTypes(data.getJSONArray("Cards"));
                    onSuccess(info);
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
