/*
 * Checks the amount field on every edit, holds it to two decimals, and tests it against the count
 * field and the fragment's limits. beforeTextChanged reloads limits and resets colors,
 * onTextChanged runs the checks and updates the total display, popup and submit button, and
 * afterTextChanged trims the text itself.
 */
package com.ralnebex.redpacketui.ui.change;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;

class GroupMoneyWatcher implements TextWatcher {

    /**
     * Fragment whose views, flags and limits every callback reads and writes.
     */
    final GroupPacketFragment fragment;

    GroupMoneyWatcher(GroupPacketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {

        String temp = editable.toString();

        int posDot = temp.indexOf(".");
        // A leading dot clears the field, e.g. ".5" becomes empty; clearing fires the watcher
        // again with empty text.
        if (posDot == 0) {
            editable.clear();
            return;
        }
        //最多保留两位小数
        if (posDot > 0 && temp.length() - posDot - 1 > 2) {
            editable.delete(posDot + 3, posDot + 4);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // loadLimits runs before each change so the min and max used in onTextChanged are current.
        fragment.loadLimits();
        fragment.applyTextColors(fragment.activity);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (charSequence.length() == 0) {
            //重置金额显示
            fragment.moneyView.setText("");

            //显示金额为空
            fragment.highlightMoneyError();
            fragment.showPopupMessage(fragment.activity.getString(R.string.input_money_amount));
            return;
        }

        try {
            double money = Double.valueOf(charSequence.toString());
            // A blank count is read as 0, so it takes the zero-count branch instead of failing to
            // parse.
            int count2 = Integer.valueOf(TextUtils.isEmpty(fragment.moneyCountEdit.getText().toString().trim()) ? "0" : fragment.moneyCountEdit.getText().toString().trim());
            if (count2 == 0) {
                fragment.highlightCountError();
                fragment.moneyView.setText("\uFFE5" + fragment.formatAmount(money));
                //个数为0
                fragment.showPopupMessage(fragment.activity.getString(R.string.tip_money_count_zero));
                return;
            }
            // The popup is hidden once the count is nonzero; a later failing check shows it again.
            fragment.hidePopup2();
            if (count2 > RPPreferenceManager.getInstance().getMaxPacketCount()) {
                //个数超过最大限额
                fragment.highlightCountError();
                fragment.showPopupMessage(String.format(fragment.activity.getString(R.string.tip_money_count_limit), "" + RPPreferenceManager.getInstance().getMaxPacketCount()));
                return;
            } else if (money == 0) {
                //金额为0
                fragment.highlightMoneyError();
                fragment.showPopupMessage(fragment.activity.getString(R.string.input_money_amount));
                return;
            } else if (charSequence.toString().startsWith("0") && money > 1) {
                //重置金额显示
                fragment.moneyView.setText("\uFFE5");
                fragment.moneyAmountEdit.setText("");
                fragment.setPutButtonEnabled(false);
                return;
            } else {
                //计算单个的金额
                double single;
                // In random mode the typed amount is the total, so the per-packet value is money /
                // count, e.g. 10 / 5 = 2. In average mode the typed amount is already per packet.
                if (fragment.isRandom) {
                    single = money / count2;
                } else {
                    single = money;
                }

                if (single < fragment.minAmount) {
                    //高亮提示
                    fragment.highlightMoneyError();
                    //单个金额低于最小限额
                    String minMoney = String.format(fragment.getString(R.string.input_money_limited_minimum), fragment.formatAmount(fragment.minAmount));
                    fragment.showPopupMessage(minMoney);
                    return;
                }

                //超出最大限额
                if (single > fragment.maxAmount) {
                    fragment.highlightMoneyError();
                    if (fragment.isRandom) {
                        fragment.moneyView.setText(String.format("\uFFE5%s", fragment.formatAmount(money)));
                    } else {
                        fragment.moneyView.setText(String.format("\uFFE5%s", fragment.formatAmount(money * count2)));
                    }
                    String maxStr = String.format(fragment.activity.getString(R.string.input_money_limited), fragment.formatAmount(fragment.maxAmount));
                    fragment.showPopupMessage(maxStr);
                    return;
                }

                //如果人数不为0, 显示发红包按钮
                if (!TextUtils.isEmpty(fragment.moneyCountEdit.getText().toString())) {
                    fragment.setPutButtonEnabled(true);
                }

                // The displayed total is the sum over all packets: the typed amount in random
                // mode, and amount x count in average mode, e.g. 2 x 5 = 10.
                if (fragment.isRandom) {
                    fragment.moneyView.setText(String.format("\uFFE5%s", fragment.formatAmount(money)));
                } else {
                    fragment.moneyView.setText(String.format("\uFFE5%s", fragment.formatAmount(money * count2)));
                }
                fragment.hidePopup2();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
