/*
 * Re-checks the bind-card form's next button each time the InputTextWatcher base reports the phone
 * field complete through onTextComplete.
 */
package com.ralnebex.redpacketui.ui.change;

import android.widget.EditText;

import com.ralnebex.redpacketui.callback.InputTextWatcher;

class PhoneNumberWatcher extends InputTextWatcher {
    final BindCardFragment owner;

    PhoneNumberWatcher(BindCardFragment owner, EditText editText) {
        super(editText);
        this.owner = owner;
    }

    @Override
    public void onTextComplete() {
        owner.refreshNextButton();
    }
}
