/*
 * Asks the server to start a payment device change, with no request body. The result reaches the
 * callback given at construction. Each call builds a fresh SendSmsRequest, so repeated calls send
 * independent requests that share one callback.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.ChangeDeviceService;
import com.ralnebex.redpacketsdk.api.SendSmsRequest;

import java.util.HashMap;
import java.util.Map;

public class ChangeDeviceHandler implements ChangeDeviceService {
    private Context context;
    private RPValueCallback<HashMap<String, String>> callback;

    public ChangeDeviceHandler(Context context, RPValueCallback<HashMap<String, String>> defaultCallback) {
        this.context = context;
        this.callback = defaultCallback;
    }

    @Override
    public void requestChangeDevice() {
        SendSmsRequest requestHandler = new SendSmsRequest(context);
        requestHandler.setCallback(callback);
        // The cast gives the null argument the static type Map, which fixes the sendRequest
        // signature that the call binds to.
        requestHandler.sendRequest("api/hongbao/payment/change-device-request", (Map) null);
    }
}
