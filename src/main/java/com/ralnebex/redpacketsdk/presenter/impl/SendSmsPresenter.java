/*
 * Starts a change-device request through a ChangeDeviceHandler and relays its result unchanged to
 * the caller's callback. The handler is built with this presenter as its listener, so sendSms only
 * starts the request and the outcome arrives through onError or onSuccess.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.ChangeDeviceService;
import com.ralnebex.redpacketsdk.api.impl.ChangeDeviceHandler;

import java.util.HashMap;

public class SendSmsPresenter implements RPValueCallback<HashMap<String,String>> {
    private RPValueCallback<HashMap<String,String>> mCallback;
    private ChangeDeviceService mSendSmsModel;
    public SendSmsPresenter(Context context, RPValueCallback<HashMap<String,String>> callback){
        mCallback = callback;
        mSendSmsModel = new ChangeDeviceHandler(context, this);
    }

    @Override
    public void onError(String code, String msg) {
        mCallback.onError(code, msg);
    }

    @Override
    public void onSuccess(HashMap<String,String> result) {
        mCallback.onSuccess(result);
    }

    public void sendSms() {
        mSendSmsModel.requestChangeDevice();
    }
}
