/*
 * Submits the SMS code that confirms a device change. changeDeviceVerify pairs the captcha with
 * the bill reference and posts both through a fresh helper. It reports back only through the
 * stored callback.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.api.VerifySmsHelper;
import com.ralnebex.redpacketsdk.model.VerifySmsModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 短信校验Model
 */
public class VerifySmsModelImpl implements VerifySmsModel {

    private Context context;
    private RPValueCallback<String> callback;

    public VerifySmsModelImpl(Context context, RPValueCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void changeDeviceVerify(String captcha, String billRef) {
        VerifySmsHelper helper = new VerifySmsHelper(context);
        helper.setCallback(callback);

        Map<String, String> params = new HashMap<>();
        params.put("Captcha", captcha);
        // BillRef carries the trade reference passed in; both values are sent as given, with no
        // null or empty check.
        params.put("BillRef", billRef);

        helper.sendRequest("api/hongbao/payment/change-device-verify", params);
    }
}
