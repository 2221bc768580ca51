/*
 * Fetches the red-packet settings from the server with no parameters. The result is delivered as a
 * string array to the callback given at construction, and each call creates its own
 * RPSettingHelper.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.SettingModel;
import com.ralnebex.redpacketsdk.api.RPSettingHelper;

public class SettingsHandler implements SettingModel {
    private Context context;
    private RPValueCallback<String[]> callback;

    public SettingsHandler(Context context, RPValueCallback<String[]> defaultCallback) {
        this.context = context;
        this.callback = defaultCallback;
    }

    @Override
    public void requestSettings() {
        RPSettingHelper requestHandler = new RPSettingHelper(context);
        requestHandler.setCallback(callback);
        requestHandler.sendRequest("api/hongbao/settings");
    }
}
