/*
 * Verifies a code for a device change by passing the code and its billRef to changeDeviceVerify on
 * a VerifySmsModelImpl. The error code with its message, or the success string, is then relayed
 * unchanged to the caller's callback.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.VerifySmsModel;
import com.ralnebex.redpacketsdk.api.impl.VerifySmsModelImpl;

public class VerifySmsPresenter implements RPValueCallback<String> {
    private RPValueCallback<String> mCallback;
    private VerifySmsModel mVerifySmsModel;
    public VerifySmsPresenter(Context context, RPValueCallback<String> callback){
        mCallback = callback;
        mVerifySmsModel = new VerifySmsModelImpl(context, this);
    }
    @Override
    public void onError(String s, String msg) {
        mCallback.onError(s, msg);
    }

    @Override
    public void onSuccess(String s) {
        mCallback.onSuccess(s);
    }

    public void verifySmsCode(String verifyCode, String billRef){
        mVerifySmsModel.changeDeviceVerify(verifyCode, billRef);
    }
}
