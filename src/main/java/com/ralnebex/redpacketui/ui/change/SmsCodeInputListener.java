/*
 * Passes a completed SMS code from the grid input to SmsCodeDialogFragment for verification, then
 * clears the input; partial input is ignored.
 */
package com.ralnebex.redpacketui.ui.change;

import com.ralnebex.redpacketui.gridpasswordview.GridPasswordView;

class SmsCodeInputListener implements GridPasswordView.OnPasswordChangedListener {

    final SmsCodeDialogFragment owner;

    SmsCodeInputListener(SmsCodeDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(String psw) { }

    @Override
    public void onInputFinish(String psw) {
        owner.verifyCode(psw);
        owner.clearPassword(owner.passwordView);
    }
}
