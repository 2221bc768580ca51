/*
 * Moves the set-password fragment through its two entries. The first completed password is stored
 * and the grid cleared for confirmation. A matching second entry is hashed and submitted, while a
 * mismatch restarts from the first entry with an error shown.
 */
package com.ralnebex.redpacketui.ui.change;

import android.view.View;

import com.ralnebex.redpacketsdk.presenter.impl.SetPayPwdPresenter;
import com.ralnebex.redpacketsdk.utils.SHA256Util;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.gridpasswordview.GridPasswordView;
import com.ralnebex.redpacketui.ui.activity.RPBankCardActivity;

class PayPwdInputListener implements GridPasswordView.OnPasswordChangedListener {

    final SetPayPasswordFragment owner;

    PayPwdInputListener(SetPayPasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(final String s) {
        if (owner.firstInputPhase) {
            // After a mismatch, the error stays visible until the first digit of a new first entry
            // is typed.
            if (s.length() == 1 && owner.errorHintView.getVisibility() == View.VISIBLE) {
                owner.errorHintView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onInputFinish(final String password) {
        if (owner.firstInputPhase) {
            owner.firstInputPhase = false;
            owner.firstPassword = password;
            owner.pwdHintView.setText(owner.getString(R.string.tv_password_hint_two));
            owner.passwordView.clearPassword();
            RPBankCardActivity activity = (RPBankCardActivity) owner.getActivity();
            activity.setStep(2);
        } else {
            // On a match, the fragment itself is passed as the PayPwdCallback, so its onError or
            // toChangActivity ends the loading shown below.
            if (owner.firstPassword.equals(password)) {
                SetPayPwdPresenter setPayPwdPresenter = new SetPayPwdPresenter(owner.getActivity(), owner);
                //密码做SHA256摘要后再提交
                owner.bankInfo.payPassword = SHA256Util.SHA256(password);
                setPayPwdPresenter.setPayPwd(owner.bankInfo);
                owner.showLoading();
            } else {
                // Resets the same state as back(), but leaves the mismatch error visible.
                owner.errorHintView.setVisibility(View.VISIBLE);
                owner.pwdHintView.setText(owner.getString(R.string.tv_password_hint_one));
                RPBankCardActivity activity = (RPBankCardActivity) owner.getActivity();
                activity.setStep(1);
                owner.firstInputPhase = true;
                owner.passwordView.clearPassword();
                owner.firstPassword = "";
            }
        }
    }
}
