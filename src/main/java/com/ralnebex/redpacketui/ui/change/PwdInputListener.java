/*
 * Watches the withdraw dialog's grid password field. The first edit after a wrong-password error
 * restores the normal prompt in grey. A finished entry shows loading and submits the withdrawal
 * with the dialog's card id and amount, hashing the password with SHA-256 when the preference asks
 * for it.
 */
package com.ralnebex.redpacketui.ui.change;

import com.ralnebex.redpacketsdk.presenter.impl.WithdrawPresenter;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketsdk.utils.SHA256Util;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.gridpasswordview.GridPasswordView;

class PwdInputListener implements GridPasswordView.OnPasswordChangedListener {
    final WithdrawPwdDialog withdrawDialog;

    PwdInputListener(WithdrawPwdDialog withdrawDialog) {
        this.withdrawDialog = withdrawDialog;
    }

    @Override
    public void onTextChanged(String psw) {
        // passwordError is set by WithdrawPwdDialog.onError, so this reset runs once per failed
        // attempt.
        if (withdrawDialog.passwordError) {
            withdrawDialog.passwordError = false;
            withdrawDialog.errorText.setText(withdrawDialog.getResources().getString(R.string.input_pay_pwd));
            withdrawDialog.errorText.setTextColor(withdrawDialog.context.getResources().getColor(R.color.text_grey));
        }
    }

    @Override
    public void onInputFinish(String psw) {
        withdrawDialog.showLoading();
        String encryptPsw = psw;
        if (RPPreferenceManager.getInstance().getSHA256()) {
            encryptPsw = SHA256Util.SHA256(psw);
        }
        // The dialog is passed as the WithdrawCallback, so the result comes back to its
        // dismissAndRefresh or onError.
        new WithdrawPresenter(withdrawDialog.context, withdrawDialog).withdrawToAccount(withdrawDialog.bindCardId, encryptPsw, withdrawDialog.withdrawMoney);
    }
}
