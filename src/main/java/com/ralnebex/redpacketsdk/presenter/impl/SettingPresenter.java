/*
 * Requests settings through a SettingsHandler, which reports back here. Success calls
 * initSettingSuccess without passing on the returned array. Failure is only written to the debug
 * log, so the SettingCallback receives no call when the request fails.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.SettingModel;
import com.ralnebex.redpacketsdk.api.impl.SettingsHandler;
import com.ralnebex.redpacketsdk.callback.SettingCallback;
import com.ralnebex.redpacketsdk.utils.LogUtil;

public class SettingPresenter implements RPValueCallback<String[]> {
    private SettingCallback mCallback;
    private SettingModel mSettingModel;
    public SettingPresenter(Context context, SettingCallback callback){
        mCallback = callback;
        mSettingModel = new SettingsHandler(context, this);
    }

    public void initSetting(){
        mSettingModel.requestSettings();
    }

    @Override
    public void onError(String s, String msg) {
        LogUtil.debug("SettingPresenter","init setting error :" + msg);
    }

    @Override
    public void onSuccess(String[] strings) {
        mCallback.initSettingSuccess();
    }
}
