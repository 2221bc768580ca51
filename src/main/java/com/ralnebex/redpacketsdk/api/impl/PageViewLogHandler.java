/*
 * Sends one page-view log event to the log endpoint. The event is a JSON object holding an event
 * name, a fixed page key, the current time and the stored device id. The reply goes to the
 * callback given at construction, and each call creates its own SimpleStringHelper.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.PageViewLogService;
import com.ralnebex.redpacketsdk.api.SimpleStringHelper;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PageViewLogHandler implements PageViewLogService {
    private Context context;
    private RPValueCallback<String> callback;

    public PageViewLogHandler(Context context, RPValueCallback<String> defaultCallback) {
        this.context = context;
        this.callback = defaultCallback;
    }

    @Override
    public void logPageView() {
        SimpleStringHelper requestHandler = new SimpleStringHelper(context);
        requestHandler.setCallback(callback);
        JSONObject json = new JSONObject();
        try {
            json.put("name", "page.view");
            json.put("url", "page.send_red_packet");
            // Epoch milliseconds are stored as a decimal string, not as a JSON number.
            json.put("timestamp", System.currentTimeMillis() + "");
            json.put("device-id", RPPreferenceManager.getInstance().getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestHandler.sendRequest("log", json);
    }
}
