/*
 * Receives card BIN lookup results for BindCardFragment and adjusts the card number formatter and
 * input field to match. A failed lookup falls back to a 19-digit length and marks the BIN unknown.
 * A successful lookup marks the BIN known and shows the bank name once at least six digits are
 * typed.
 */
package com.ralnebex.redpacketui.ui.change;

import android.text.InputFilter;
import android.view.View;

import com.ralnebex.redpacketsdk.callback.CardBinCallback;

class CardBinListener implements CardBinCallback {
    final BindCardFragment owner;

    CardBinListener(BindCardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String msg, String desc) {
        owner.bankNameView.setVisibility(View.VISIBLE);
        owner.cardNumberFormatter.cardLength = 19;
        owner.cardNumberFormatter.isCardBinKnown = false;
    }

    @Override
    public void setEditTextLength(int cardNoLength) {
        owner.cardNumberFormatter.cardLength = cardNoLength;
        // 额外长度留给卡号中的分隔空格
        if (cardNoLength <= 16) {
            // For example, a 16-digit card allows 19 characters and a 19-digit card allows 23; a
            // length above 19 leaves the current filter in place.
            owner.bankCardNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cardNoLength + 3)});
        } else if (cardNoLength <= 19) {
            owner.bankCardNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cardNoLength + 4)});
        }
    }

    @Override
    public void showBankName(String bankName) {
        owner.cardNumberFormatter.isCardBinKnown = true;
        // Spaces are removed first, so only digits count toward the six-digit minimum.
        if (owner.bankCardNumberEdit.getText().toString().replace(" ", "").length() >= 6) {
            owner.bankNameView.setVisibility(View.VISIBLE);
            owner.bankNameView.setText(bankName);
        }
    }
}
