/*
 * Connects the dialog's grid input to its payment calls. Editing after an error restores the grey
 * prompt that matches the stored error code. A completed entry goes to the verify presenter as an
 * SMS code when payType is 1. Otherwise it goes as a password to the transfer or red packet
 * presenter chosen by fromTag. The keyboard then hides and the loading view shows. It reads and
 * writes PayPwdDialog's package-visible fields directly, so initViews must have created the views
 * and presenters first.
 */
package com.ralnebex.redpacketui.ui.change;

import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketsdk.utils.SHA256Util;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.gridpasswordview.GridPasswordView;

class PayPwdChangedListener implements GridPasswordView.OnPasswordChangedListener {
    final PayPwdDialog payDialog;

    PayPwdChangedListener(PayPwdDialog payPwdDialog) {
        payDialog = payPwdDialog;
    }

    @Override
    public void onTextChanged(String psw) {
        // hasPwdError is not reset here, so every keystroke after an error rewrites the prompt and
        // its colour.
        if (payDialog.hasPwdError) {
            if (payDialog.errorCode.equals("3003")) {
                payDialog.titleText.setText(payDialog.getResources().getString(R.string.input_pay_pwd));
            }
            // "1005" is the code verifyPayError keeps inside this dialog, so the prompt asks again
            // for the SMS code for payInfo.phoneNo.
            if (payDialog.errorCode.equals("1005")) {
                payDialog.titleText.setText(String.format(payDialog.getResources().getString(R.string.input_sms_code), payDialog.payInfo.phoneNo));
            }
            payDialog.titleText.setTextColor(payDialog.mContext.getResources().getColor(R.color.text_grey));
        }
    }

    @Override
    public void onInputFinish(String psw) {
        if (payDialog.payInfo.payType == 1) {
            payDialog.payInfo.smsCode = psw;
            payDialog.verifyPayPresenter.verifyPay(payDialog.payInfo, payDialog.amount);
        } else {
            // The stored preference decides whether the password is sent as its SHA-256 hash or as
            // typed.
            if (RPPreferenceManager.getInstance().getSHA256()) {
                payDialog.redPacketInfo.payPwd = SHA256Util.SHA256(psw);
            } else {
                payDialog.redPacketInfo.payPwd = psw;
            }
            // fromTag 101 matches initViews, which creates only transferPacketPresenter for that
            // tag. For any other tag only sendPacketPresenter exists.
            if (payDialog.fromTag == 101) {
                payDialog.transferPacketPresenter.sendTransferPacket(payDialog.redPacketInfo);
            } else {
                payDialog.sendPacketPresenter.sendRedPacket(payDialog.redPacketInfo);
            }
        }
        payDialog.hideSoftKeyboard(payDialog.passwordView);
        payDialog.showLoading();
    }
}
