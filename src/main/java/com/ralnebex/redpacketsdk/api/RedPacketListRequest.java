/*
 * Reads one page of the caller's received red packets. The reply's "data" holds the totals
 * ("Count" records, "Amount" in all), the packets under "List" in the shape of a packet detail
 * (MyAmount being the caller's share) and the page under "Page". The callback gets a map with
 * "head" (RedPacketInfo: totalCount, redPacketAmount), "list" and "page".
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketListRequest extends BaseObjectRequest<Map<String, Object>> {

    public RedPacketListRequest(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.debug("RedPacketListRequest", response.toString());
            try {
                String code = response.getString("code");
                String msg = response.getString("message");
                if (!code.equals("0000")) {
                    onFailure(code, msg);
                } else if (response.isNull("data")) {
                    onFailure(code, "data is null");
                } else {
                    JSONObject data = response.getJSONObject("data");
                    RedPacketInfo head = new RedPacketInfo();
                    head.totalCount = data.getInt("Count");
                    head.redPacketAmount = data.getString("Amount");
                    ArrayList<RedPacketInfo> list = new ArrayList<>();
                    JSONArray packets = data.getJSONArray("List");
                    for (int i = 0; i < packets.length(); i++) {
                        list.add(QueryParamsRequest.toPacketInfo(packets.getJSONObject(i)));
                    }
                    Map<String, Object> result = new HashMap<>();
                    result.put("head", head);
                    result.put("list", list);
                    result.put("page", QueryParamsRequest.toPageInfo(data.getJSONObject("Page")));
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
