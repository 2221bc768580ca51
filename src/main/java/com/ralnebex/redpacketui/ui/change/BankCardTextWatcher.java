package com.ralnebex.redpacketui.ui.change;

import android.view.View;
import android.widget.EditText;

import com.ralnebex.redpacketui.callback.CardNoWatcher;

class BankCardTextWatcher extends CardNoWatcher {
    final BindCardFragment owner;

    BankCardTextWatcher(BindCardFragment owner, EditText editText) {
        super(editText);
        this.owner = owner;
    }

    @Override
    public void onCleared() {
        owner.bankNameText.setVisibility(View.GONE);
        owner.bankNameText.setText("");
    }

    @Override
    public void onTextChanged(String s) {
        owner.onCardNoChanged(s);
    }

    @Override
    public void onFocusChanged(boolean focusChanged) {
        if (focusChanged) {
            owner.focusView.setFocusable(true);
            owner.focusView.setFocusableInTouchMode(true);
            owner.focusView.requestFocus();
        } else if (!focusChanged && (owner.bankNameText.getVisibility() == View.GONE)) {
            owner.bankNameText.setVisibility(View.VISIBLE);
        }
        if (owner.cardInfoView.getVisibility() == View.GONE) {
            owner.cardInfoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTextComplete() {
        owner.checkInput();
    }
}
