package com.ralnebex.redpacketui.ui.change;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The recharge amount: two decimals at most; recharging is possible for an amount above zero.
 */
class RechargeAmountWatcher implements TextWatcher {
    final RechargeFragment owner;

    RechargeAmountWatcher(RechargeFragment owner) {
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
        owner.rechargeButton.setEnabled(AmountDecimals.parse(s.toString()) > 0);
    }
}
