/*
 * Sends a token auth request to TokenAuthHandler and passes its string result or error straight to
 * the caller's callback; this presenter is the handler's callback in between.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.RPTokenModel;
import com.ralnebex.redpacketsdk.api.impl.TokenAuthHandler;
import com.ralnebex.redpacketsdk.bean.TokenData;

public class RPTokenPresenter implements RPValueCallback<String> {
    private RPTokenModel mRPTokenModel;
    private RPValueCallback<String> mCallback;

    public RPTokenPresenter(Context context, RPValueCallback<String> callback) {
        mRPTokenModel = new TokenAuthHandler(context, this);
        mCallback = callback;
    }

    public void initRPToken(TokenData tokenData) {
        mRPTokenModel.requestTokenAuth(tokenData);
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
