package com.ralnebex.redpacketui.ui.change;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A field of the bind-card form: each change re-checks whether the next step may be taken.
 */
class IdCardNumberWatcher implements TextWatcher {
    final BindCardFragment owner;

    IdCardNumberWatcher(BindCardFragment owner) {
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
        owner.refreshNextButton();
    }
}
