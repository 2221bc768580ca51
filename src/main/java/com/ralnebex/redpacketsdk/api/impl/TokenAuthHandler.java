/*
 * Requests an auth token from an endpoint chosen by the authentication method in TokenData. The
 * data is serialized to JSON by RequestJsonBuilder, and the token string comes back through the
 * constructor's callback.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.RPTokenModel;
import com.ralnebex.redpacketsdk.api.RPTokenHelper;
import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.utils.RequestJsonBuilder;

public class TokenAuthHandler implements RPTokenModel {
    private Context context;
    private RPValueCallback<String> callback;

    public TokenAuthHandler(Context context, RPValueCallback<String> defaultCallback) {
        this.context = context;
        this.callback = defaultCallback;
    }

    @Override
    public void requestTokenAuth(TokenData data) {
        RPTokenHelper requestHandler = new RPTokenHelper(context);
        requestHandler.setCallback(callback);
        String url = null;
        // The match is exact on two method names. For any other value, url stays null and is
        // passed on as is. A null authMethod throws NullPointerException at this call.
        if(data.authMethod.equals("AUTH_METHOD_EASEMOB")) {
            url = "token/easemob";
        } else if(data.authMethod.equals("AUTH_METHOD_YTX")) {
            url = "token/ronglian";
        }
        String jsonStr = RequestJsonBuilder.getInstance().toTokenJson(data);
        requestHandler.sendRequest(url, jsonStr);
    }
}
