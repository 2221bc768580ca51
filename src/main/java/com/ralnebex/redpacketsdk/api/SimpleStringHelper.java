package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.api.base.BaseObjectRequest;

import org.json.JSONObject;

public class SimpleStringHelper extends BaseObjectRequest<String> {

    public SimpleStringHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
    }
}
