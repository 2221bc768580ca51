/*
 * Posts TokenData to the token-signing endpoint and returns the result as a string through the
 * callback set at construction.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.AuthTokenModel;
import com.ralnebex.redpacketsdk.api.RPAuthTokenHelper;
import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.utils.RequestJsonBuilder;

public class TokenSignHandler implements AuthTokenModel {
    private Context context;
    private RPValueCallback<String> callback;

    public TokenSignHandler(Context context, RPValueCallback<String> defaultCallback) {
        this.context = context;
        this.callback = defaultCallback;
    }

    @Override
    public void signToken(TokenData data) {
        RPAuthTokenHelper requestHandler = new RPAuthTokenHelper(context);
        requestHandler.setCallback(callback);
        // This serializes with toJson rather than the toTokenJson that the token-auth request
        // uses. Each call builds a new RPAuthTokenHelper.
        String jsonStr = RequestJsonBuilder.getInstance().toJson(data);
        requestHandler.sendRequest("token/sign", jsonStr);
    }
}
