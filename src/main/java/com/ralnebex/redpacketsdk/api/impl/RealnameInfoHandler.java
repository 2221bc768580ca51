/*
 * Fetches the user's stored real-name details from the server. The method returns nothing; the
 * result arrives as a BankInfo through the callback passed in at construction.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.RealnameInfoService;
import com.ralnebex.redpacketsdk.api.RealnameInfoRequest;
import com.ralnebex.redpacketsdk.bean.BankInfo;

public class RealnameInfoHandler implements RealnameInfoService {
    private Context context;
    private RPValueCallback<BankInfo> callback;

    public RealnameInfoHandler(Context context, RPValueCallback<BankInfo> defaultCallback) {
        this.context = context;
        this.callback = defaultCallback;
    }

    @Override
    public void requestRealnameInfo() {
        RealnameInfoRequest realnameInfoRequest = new RealnameInfoRequest(context);
        realnameInfoRequest.setCallback(callback);
        // No parameters are sent, and a new RealnameInfoRequest is made per call, so calls share
        // only the callback.
        realnameInfoRequest.sendRequest("api/hongbao/realname/info");
    }
}
