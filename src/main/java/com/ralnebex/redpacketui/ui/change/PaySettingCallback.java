/*
 * Receives the settings refresh that PayPwdDialog starts after a successful card payment. On
 * success it takes no action.
 */
package com.ralnebex.redpacketui.ui.change;

import com.ralnebex.redpacketsdk.callback.SettingCallback;

class PaySettingCallback implements SettingCallback {
    final PayPwdDialog payDialog;

    PaySettingCallback(PayPwdDialog payPwdDialog) {
        payDialog = payPwdDialog;
    }

    @Override
    public void initSettingSuccess() {

    }
}
