/*
 * Reformats the text in place after each edit and then notifies the subclass. Replacing the text
 * fires afterTextChanged again; the formatting flag turns that nested call into an early return.
 */
package com.ralnebex.redpacketui.callback;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups a phone number as 3-4-4 digits ("138 0000 5678"; the spaces are stripped when it is
 * read) and calls onTextComplete after every change.
 */
public abstract class InputTextWatcher implements TextWatcher {
    private final EditText editText;
    private boolean formatting;

    public InputTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public abstract void onTextComplete();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String digits = s.toString().replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before the fourth and eighth digits, so "13800005678" becomes "138 0000
            // 5678". No length limit is applied here.
            if (i == 3 || i == 7) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        if (!grouped.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), grouped);
            // The cursor is moved to the end, because the added spaces shift every later position.
            editText.setSelection(s.length());
            formatting = false;
        }
        onTextComplete();
    }
}
