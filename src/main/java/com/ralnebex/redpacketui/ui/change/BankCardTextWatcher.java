/*
 * Card-number formatter hooks for BindCardFragment. Each text change starts a card BIN lookup, and
 * clearing the field hides and blanks the bank name. Finishing the number refreshes the next
 * button, and focus changes move focus or reveal the bank name and the additional-info section.
 */
package com.ralnebex.redpacketui.ui.change;

import android.view.View;
import android.widget.EditText;

import com.ralnebex.redpacketui.callback.CardNumberFormatter;

class BankCardTextWatcher extends CardNumberFormatter {
    final BindCardFragment owner;

    BankCardTextWatcher(BindCardFragment owner, EditText editText) {
        super(editText);
        this.owner = owner;
    }

    @Override
    public void onCleared() {
        owner.bankNameView.setVisibility(View.GONE);
        owner.bankNameView.setText("");
    }

    @Override
    public void onTextChanged(String s) {
        owner.queryCardBin(s);
    }

    @Override
    public void onFocusChanged(boolean focusChanged) {
        // When the flag is true, focus moves to the real name field; otherwise the bank name label
        // is shown if it is hidden. In both cases the additional-info layout is made visible.
        if (focusChanged) {
            owner.realNameEdit.setFocusable(true);
            owner.realNameEdit.setFocusableInTouchMode(true);
            owner.realNameEdit.requestFocus();
        } else if (!focusChanged && (owner.bankNameView.getVisibility() == View.GONE)) {
            owner.bankNameView.setVisibility(View.VISIBLE);
        }
        if (owner.layoutAdditionalMsg.getVisibility() == View.GONE) {
            owner.layoutAdditionalMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTextComplete() {
        owner.refreshNextButton();
    }
}
