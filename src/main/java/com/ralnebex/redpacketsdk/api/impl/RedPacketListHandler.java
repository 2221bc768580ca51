/*
 * Queries one page of red-packet records and chooses between the received list and the sent
 * history by the query type fixed at construction. The paging arguments go into a JSON string
 * built by RequestJsonBuilder, and results arrive as a map through the shared callback.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.RecordModel;
import com.ralnebex.redpacketsdk.api.RedPacketHistoryRequest;
import com.ralnebex.redpacketsdk.api.RedPacketListRequest;
import com.ralnebex.redpacketsdk.utils.RequestJsonBuilder;

import java.util.Map;

public class RedPacketListHandler implements RecordModel {
    private Context context;
    private RPValueCallback<Map<String, Object>> callback;
    /**
     * Only the value 1 selects the received list. Every other value, including 0 or a negative
     * number, selects the sent history.
     */
    private int queryType;

    public RedPacketListHandler(Context context, RPValueCallback<Map<String, Object>> defaultCallback, int queryTyep) {
        this.context = context;
        this.callback = defaultCallback;
        this.queryType = queryTyep;
    }

    @Override
    public void queryRedPacketList(int pageIndex, int pageSize) {
        if (queryType == 1) {
            //查询红包记录
            RedPacketListRequest rhhb = new RedPacketListRequest(context);
            rhhb.setCallback(callback);
            String jsonStr = RequestJsonBuilder.getInstance().getReceivedUrl(pageIndex, pageSize);
            rhhb.sendRequest(jsonStr);
        } else {
            //查询历史记录
            RedPacketHistoryRequest rhh = new RedPacketHistoryRequest(context);
            rhh.setCallback(callback);
            String jsonStr = RequestJsonBuilder.getInstance().getSentUrl(pageIndex, pageSize);
            rhh.sendRequest(jsonStr);
        }
    }
}
