package com.ralnebex.redpacketui.ui.change;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The SMS code field of the bind-card flow: confirming is possible once a code is typed.
 */
class CaptchaTextWatcher implements TextWatcher {
    final CaptchaDialog owner;

    CaptchaTextWatcher(CaptchaDialog owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.confirmButton.setEnabled(s.toString().trim().length() >= 4);
    }
}
