/*
 * Asks the server for a new red packet ID. generateRedPacketId posts to the generate-ID endpoint
 * with no parameters through a fresh GenerateIdRequest. The ID arrives as a String through the
 * callback given at construction.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.api.GenerateIdRequest;
import com.ralnebex.redpacketsdk.model.RedPacketIdCallback;

import java.util.Map;

public class RedPacketIdGenerator implements RedPacketIdCallback {

    private Context context;
    private RPValueCallback<String> callback;

    public RedPacketIdGenerator(Context context, RPValueCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }


    @Override
    public void generateRedPacketId() {
        // Nothing here caches an ID, so each call issues a new request.
        GenerateIdRequest helper = new GenerateIdRequest(context);
        helper.setCallback(callback);
        // typed null selects the overload taking request parameters
        helper.sendRequest("api/hongbao/generate-id", (Map) null);
    }
}
