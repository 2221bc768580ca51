/*
 * Sends a token-signing request to TokenSignHandler and passes its string result or error straight
 * to the caller's callback; this presenter is the handler's callback in between.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.AuthTokenModel;
import com.ralnebex.redpacketsdk.api.impl.TokenSignHandler;
import com.ralnebex.redpacketsdk.bean.TokenData;

public class RPAuthTokenPresenter implements RPValueCallback<String> {
    private AuthTokenModel mAuthTokenModel;
    private RPValueCallback<String> mCallback;

    public RPAuthTokenPresenter(Context context, RPValueCallback<String> callback) {
        mAuthTokenModel = new TokenSignHandler(context, this);
        mCallback = callback;
    }

    public void initAuthToken(TokenData tokenData){
        mAuthTokenModel.signToken(tokenData);
    }

    @Override
    public void onError(String error, String code) {
        // Both arguments are passed on in the order received, so their positions, not their
        // parameter names, decide what the caller sees.
        mCallback.onError(error, code);
    }

    @Override
    public void onSuccess(String data) {
        mCallback.onSuccess(data);
    }
}
