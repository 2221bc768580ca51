package com.ralnebex.redpacketui.ui.change;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The withdrawal amount: two decimals at most (the limits are checked on confirming).
 */
class WithdrawAmountWatcher implements TextWatcher {
    final WithdrawFragment owner;

    WithdrawAmountWatcher(WithdrawFragment owner) {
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
        AmountDecimals.trim(s);
    }
}
