/*
 * Reads one page of the caller's sent red packets; the reply has the same shape as the received
 * list (RedPacketListRequest), with the totals of the packets sent.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

public class RedPacketHistoryRequest extends RedPacketListRequest {

    public RedPacketHistoryRequest(Context context) {
        super(context);
    }
}
