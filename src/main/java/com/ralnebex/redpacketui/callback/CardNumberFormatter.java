package com.ralnebex.redpacketui.callback;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups a card number in fours ("6222 0212 3456 7890 123") and reports on it: onCleared when it is
 * emptied, onTextChanged with the digits when six or more are typed and the first six (the BIN)
 * changed, onFocusChanged(complete) while digits are there (complete: the card's length is reached,
 * cardLength once the BIN is known, else 19), and onTextComplete after every change.
 */
public abstract class CardNumberFormatter implements TextWatcher {
    private static final int BIN_LENGTH = 6;
    /** Length of the card number, set from the BIN lookup. */
    public int cardLength = 19;
    /** Whether the BIN lookup named the bank. */
    public boolean isCardBinKnown;
    private final EditText editText;
    private boolean formatting;
    private String lastBin = "";

    public CardNumberFormatter(EditText editText) {
        this.editText = editText;
    }

    public abstract void onCleared();

    public abstract void onTextChanged(String cardNo);

    public abstract void onFocusChanged(boolean complete);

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
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        if (!grouped.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), grouped);
            editText.setSelection(s.length());
            formatting = false;
        }
        if (digits.isEmpty()) {
            lastBin = "";
            isCardBinKnown = false;
            onCleared();
        } else {
            if (digits.length() >= BIN_LENGTH && !digits.startsWith(lastBin.isEmpty() ? "-" : lastBin)) {
                lastBin = digits.substring(0, BIN_LENGTH);
                onTextChanged(digits);
            } else if (digits.length() < BIN_LENGTH) {
                lastBin = "";
            }
            onFocusChanged(digits.length() >= (isCardBinKnown ? cardLength : 19));
        }
        onTextComplete();
    }
}
