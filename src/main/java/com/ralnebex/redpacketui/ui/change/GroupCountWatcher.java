/*
 * Checks the packet-count field on each edit, mirroring the amount checks in GroupMoneyWatcher so
 * that changing either field applies the same rules. It stores the parsed count in the fragment's
 * packetCount. When an amount is present, it recomputes the per-packet amount, tests it against
 * minAmount and maxAmount, and updates the total, popup and submit button.
 */
package com.ralnebex.redpacketui.ui.change;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;

class GroupCountWatcher implements TextWatcher {

    final GroupPacketFragment fragment;

    GroupCountWatcher(GroupPacketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // Only colors are reset here; unlike the amount watcher, the limits are not reloaded.
        fragment.applyTextColors(fragment.activity);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (charSequence.length() == 0) {
            //个数为0
            fragment.highlightCountError();
            fragment.showPopupMessage(fragment.activity.getString(R.string.tip_money_count_zero));
            return;
        }

        try {
            String moneyStr = fragment.moneyAmountEdit.getText().toString().trim();
            // A blank amount is read as 0, which only disables the button without a popup, so
            // typing the count first shows no amount error.
            double money = Double.valueOf(TextUtils.isEmpty(moneyStr) ? "0" : moneyStr);
            String countStr = charSequence.toString().trim();
            // packetCount is written before the checks, so a zero or over-limit count is stored as
            // well.
            fragment.packetCount = Integer.valueOf(TextUtils.isEmpty(countStr) ? "0" : countStr);
            if (fragment.packetCount == 0) {
                //个数为0
                fragment.highlightCountError();
                fragment.showPopupMessage(fragment.activity.getString(R.string.tip_money_count_zero));
                return;
            }
            fragment.hidePopup2();

            // The upper bound is the stored preference that the amount watcher also uses.
            if (fragment.packetCount > RPPreferenceManager.getInstance().getMaxPacketCount()) {
                //个数超过最大限额
                fragment.highlightCountError();
                fragment.showPopupMessage(String.format(fragment.activity.getString(R.string.tip_money_count_limit), "" + RPPreferenceManager.getInstance().getMaxPacketCount()));
                return;
            }

            if (money == 0) {
                fragment.setPutButtonEnabled(false);
            } else {
                //计算单个的金额
                double single;
                // Per-packet value: total / count in random mode, e.g. 10 / 5 = 2, or the typed
                // amount as is in average mode.
                if (fragment.isRandom) {
                    single = money / fragment.packetCount;
                } else {
                    single = money;
                }

                //最小额度限制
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
                        fragment.moneyView.setText(String.format("\uFFE5%s", fragment.formatAmount(money * fragment.packetCount)));
                    }
                    String maxStr = String.format(fragment.activity.getString(R.string.input_money_limited), fragment.formatAmount(fragment.maxAmount));
                    fragment.showPopupMessage(maxStr);
                    return;
                }

                //如果金额不为0, 显示发红包按钮
                if (!TextUtils.isEmpty(fragment.moneyAmountEdit.getText().toString())) {
                    fragment.setPutButtonEnabled(true);
                }

                if (fragment.isRandom) {
                    fragment.moneyView.setText(String.format("\uFFE5%s", fragment.formatAmount(money)));
                } else {
                    fragment.moneyView.setText(String.format("\uFFE5%s", fragment.formatAmount(money * fragment.packetCount)));
                }
                fragment.hidePopup2();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

}
