/*
 * Receives the verification result for SmsCodeDialogFragment. Success closes the dialog and
 * notifies its target fragment; failure shows the message and clears the input for a new try.
 */
package com.ralnebex.redpacketui.ui.change;

import com.ralnebex.redpacketsdk.RPValueCallback;

class SmsVerifyCallback implements RPValueCallback {

    final SmsCodeDialogFragment owner;

    SmsVerifyCallback(SmsCodeDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object data) {
        onVerifySuccess((String) data);
    }

    public void onVerifySuccess(String money) {
        owner.dismissWithCallback();
    }

    @Override
    public void onError(String errCode, String msg) {
        owner.showToast(msg);
        owner.passwordView.clearPassword();
    }

}
