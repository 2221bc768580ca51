package com.ralnebex.redpacketui.ui.change;

import android.widget.EditText;

import com.ralnebex.redpacketui.callback.InputTextWatcher;

class AmountTextWatcher2 extends InputTextWatcher {
    final BindCardFragment owner;

    AmountTextWatcher2(BindCardFragment owner, EditText editText) {
        super(editText);
        this.owner = owner;
    }

    @Override
    public void onTextComplete() {
        owner.refreshNextButton();
    }
}
