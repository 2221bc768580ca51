/*
 * Validates the amount typed into a SingleSendPacketFragment on every change, updating that
 * fragment's preview, send button and error display through its package-visible fields. Each edit
 * first resets colours and error state. onTextChanged then turns things red and disables sending
 * if the parsed value is zero, below minAmount or above maxAmount. afterTextChanged limits the
 * text to two decimal places.
 */
package com.ralnebex.redpacketui.ui.change;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.ralnebex.redpacketui.R;

class MoneyInputWatcher implements TextWatcher {

    final SingleSendPacketFragment owner;
    final TextView amountLabelView;
    final TextView amountHintView;

    MoneyInputWatcher(SingleSendPacketFragment owner, TextView amountLabelView, TextView amountHintView) {
        this.owner = owner;
        this.amountLabelView = amountLabelView;
        this.amountHintView = amountHintView;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

        // Resetting before every change keeps an earlier error from lingering; onTextChanged turns
        // things red again only if the new value is still invalid.
        owner.hidePopup();

        owner.amountInput.setTextColor(owner.getResources().getColor(R.color.text_black));
        amountLabelView.setTextColor(owner.getResources().getColor(R.color.text_black));
        amountHintView.setTextColor(owner.getResources().getColor(R.color.text_black));
        owner.moneyText.setTextColor(owner.getResources().getColor(R.color.text_black));
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        if (s.length() == 0) {
            owner.moneyText.setText("");

            owner.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
            owner.sendButton.setClickable(false);
        } else {
            try {
                // Text that Double.valueOf cannot parse goes to the catch below and changes
                // nothing further, so the button keeps its previous state.
                double d = Double.valueOf(s.toString());
                // Zero is tested first, so an input such as "0.00" gets the zero message even when
                // minAmount is above zero.
                if (d == 0) {//强制防乱输
                    owner.moneyText.setText("￥0.00");
                    owner.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    owner.sendButton.setClickable(false);

                    owner.amountInput.setTextColor(owner.getResources().getColor(R.color.money_red_light));
                    amountLabelView.setTextColor(owner.getResources().getColor(R.color.money_red_light));
                    amountHintView.setTextColor(owner.getResources().getColor(R.color.money_red_light));

                    owner.showPopup(owner.titleBar, owner.popupMessage,
                            owner.context.getString(R.string.input_money_zero));
                } else if (d < owner.minAmount) {//强制防乱输
                    owner.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    owner.sendButton.setClickable(false);
                    owner.amountInput.setTextColor(owner.getResources().getColor(R.color.money_red_light));
                    owner.moneyText.setTextColor(owner.getResources().getColor(R.color.money_red_light));

                    amountLabelView.setTextColor(owner.getResources().getColor(R.color.money_red_light));
                    amountHintView.setTextColor(owner.getResources().getColor(R.color.money_red_light));
                    String errorHint =
                            String.format(owner.getString(R.string.input_money_limited_minimum),
                                    owner.formatAmount(owner.minAmount));
                    owner.showPopup(owner.titleBar, owner.popupMessage, errorHint);
                } else if (d > owner.maxAmount) {
                    owner.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    owner.sendButton.setClickable(false);
                    owner.amountInput.setTextColor(owner.getResources().getColor(R.color.money_red_light));
                    amountLabelView.setTextColor(owner.getResources().getColor(R.color.money_red_light));
                    amountHintView.setTextColor(owner.getResources().getColor(R.color.money_red_light));

                    owner.moneyText.setText(String.format("￥%s", owner.formatAmount(d)));

                    String errorHint = String.format(owner.context.getString(R.string.input_money_limited),
                            owner.formatAmount(owner.maxAmount));
                    owner.showPopup(owner.titleBar, owner.popupMessage, errorHint);
                } else {
                    // Only an amount within both limits makes the button clickable;
                    // updateButtonState then applies the owner's remaining rules.
                    owner.sendButton.setBackgroundResource(R.drawable.rp_btn_selector);
                    owner.sendButton.setClickable(true);
                    owner.moneyText.setText(String.format("￥%s", owner.formatAmount(d)));
                    owner.updateButtonState();
                }
            } catch (final NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {
        String str = s.toString();
        int pos = str.indexOf(".");
        // A leading dot wipes the whole input. clear() triggers this watcher again with empty
        // text, so the empty branch resets the preview and button.
        if (pos == 0) {
            s.clear();
        } else if (pos > 0) {
            // Counts the characters after the dot and deletes the third decimal. For "12.345", pos
            // is 2 and 6 - 2 - 1 = 3, so delete(5, 6) leaves "12.34". The edit re-enters this
            // watcher, so any further excess is trimmed on the next pass.
            if (str.length() - pos - 1 > 2) {
                s.delete(pos + 1 + 2, pos + 1 + 3);
            }
        }
    }
}
