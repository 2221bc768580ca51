/*
 * Reads the detail of one red packet. The reply's "data" is the packet (ID, Type, Amount,
 * Message, Count, TakenCount, TakenAmount, Status, DateTime, MyAmount, Sender{UserId, Nickname,
 * Avatar}), one page of its receivers under "List" (UserId, Nickname, Avatar, Amount, DateTime)
 * and the page under "Page" (Offset, Length). The callback gets a map with "head" (RedPacketInfo),
 * "list" (ArrayList<RedPacketInfo>) and "page" (PageInfo). Server code "3011" means no such packet.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.bean.PageInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the receiver page, the packet head and the paging info; a failure in any of them discards
 * the rest and runs the parse-error branch, so no partial map is delivered.
 */
public class QueryParamsRequest extends BaseObjectRequest<HashMap<String, Object>> {

    public QueryParamsRequest(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.debug("QueryParamsRequest", response.toString());
            try {
                String code = response.getString("code");
                String msg = response.getString("message");
                // Non-"0000" codes, including the no-such-packet code, go to onFailure with the
                // server message unchanged.
                if (!code.equals("0000")) {
                    onFailure(code, msg);
                } else if (response.isNull("data")) {
                    onFailure(code, "data is null");
                } else {
                    JSONObject data = response.getJSONObject("data");
                    ArrayList<RedPacketInfo> list = new ArrayList<>();
                    // List is required and must be an array; an empty array gives an empty
                    // receiver list, not a failure.
                    JSONArray receivers = data.getJSONArray("List");
                    for (int i = 0; i < receivers.length(); i++) {
                        JSONObject item = receivers.getJSONObject(i);
                        RedPacketInfo info = new RedPacketInfo();
                        // UserId and Amount are required per receiver, so one bad entry fails the
                        // whole reply, while Nickname, Avatar and DateTime default to empty
                        // strings.
                        info.toUserId = item.getString("UserId");
                        info.toNickName = item.optString("Nickname");
                        info.toAvatarUrl = item.optString("Avatar");
                        // Amount is kept as text; getString coerces a number such as 0.5 to "0.5".
                        info.redPacketAmount = item.getString("Amount");
                        info.date = item.optString("DateTime");
                        list.add(info);
                    }
                    // Values are typed Object, so callers cast each one back by its key.
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("head", toPacketInfo(data));
                    result.put("list", list);
                    // Page must be present as an object, otherwise getJSONObject throws and no
                    // result is delivered.
                    result.put("page", toPageInfo(data.getJSONObject("Page")));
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

    /**
     * Maps the packet fields of data onto a RedPacketInfo; ID and Amount are required and throw
     * when absent, everything else falls back to empty text, 0, or 1 for ChatType.
     */
    static RedPacketInfo toPacketInfo(JSONObject packet) throws JSONException {
        RedPacketInfo info = new RedPacketInfo();
        info.redPacketId = packet.getString("ID");
        info.groupMoneyType = packet.optString("Type");
        info.redPacketAmount = packet.getString("Amount");
        info.redPacketGreeting = packet.optString("Message");
        info.totalCount = packet.optInt("Count");
        info.status = packet.optInt("Status");
        info.date = packet.optString("DateTime");
        info.myAmount = packet.optString("MyAmount");
        // Unlike the other integer fields, a missing ChatType defaults to 1 rather than 0.
        info.chatType = packet.optInt("ChatType", 1);
        // Sender is optional: when absent or not an object, the sender name and avatar are left
        // unset.
        JSONObject sender = packet.optJSONObject("Sender");
        if (sender != null) {
            info.fromNickName = sender.optString("Nickname");
            info.fromAvatarUrl = sender.optString("Avatar");
        }
        return info;
    }

    /**
     * Missing or non-integer Offset and Length become 0; unlike toPacketInfo this never throws for
     * absent fields.
     */
    static PageInfo toPageInfo(JSONObject page) {
        PageInfo pageInfo = new PageInfo();
        pageInfo.offset = page.optInt("Offset");
        pageInfo.length = page.optInt("Length");
        return pageInfo;
    }
}
