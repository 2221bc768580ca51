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
        owner.bankNameText.setVisibility(View.VISIBLE);
        owner.cardNoWatcher.cardNoLength = 19;
        owner.cardNoWatcher.bankFound = false;
    }

    @Override
    public void setEditTextLength(int cardNoLength) {
        owner.cardNoWatcher.cardNoLength = cardNoLength;
        // 额外长度留给卡号中的分隔空格
        if (cardNoLength <= 16) {
            owner.cardNoInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cardNoLength + 3)});
        } else if (cardNoLength <= 19) {
            owner.cardNoInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cardNoLength + 4)});
        }
    }

    @Override
    public void showBankName(String bankName) {
        owner.cardNoWatcher.bankFound = true;
        if (owner.cardNoInput.getText().toString().replace(" ", "").length() >= 6) {
            owner.bankNameText.setVisibility(View.VISIBLE);
            owner.bankNameText.setText(bankName);
        }
    }
}
