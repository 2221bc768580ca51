/*
 * Uploads SDK log data. uploadLog hands the caller's JSON string, unchanged and with no key map,
 * to a fresh helper that posts it to the log endpoint. The outcome reaches the caller only through
 * the callback stored at construction.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.api.UploadLogHelper;
import com.ralnebex.redpacketsdk.model.UploadLogModel;

public class UploadLogModelImpl implements UploadLogModel {

    private Context context;
    private RPValueCallback<String> callback;

    public UploadLogModelImpl(Context context, RPValueCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void uploadLog(String jsonString) {
        UploadLogHelper helper = new UploadLogHelper(context);
        helper.setCallback(callback);
        helper.sendRequest("log", jsonString);
    }
}
