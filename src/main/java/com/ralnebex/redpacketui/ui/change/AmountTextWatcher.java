/*
 * Keeps the transfer amount field to at most two decimal places and keeps the transfer button and
 * the tip bubble of a TransferFragment in step with what is typed. Android calls
 * beforeTextChanged, then onTextChanged, then afterTextChanged for each edit. Before each edit the
 * fragment reloads its min and max limits, so the checks that follow compare against current
 * values. After each edit one extra decimal digit is cut off. All state is read from and written
 * to the owning fragment's package-visible fields.
 */
package com.ralnebex.redpacketui.ui.change;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralnebex.redpacketui.R;

/**
 * 监听转账金额输入的合法性
 */
class AmountTextWatcher implements TextWatcher {

    /**
     * Owning screen, which supplies the button, the title bar, the tip text, the context and the
     * amount limits.
     */
    final TransferFragment fragment;

    AmountTextWatcher(TransferFragment fragment) {
        this.fragment = fragment;
    }

    /***
     * 输入限制
     */

    @Override
    public void afterTextChanged(Editable s) {

        String text = s.toString();
        // Index of the first dot; it is -1 when there is no dot, so neither branch trims a
        // whole-number amount.
        int len = text.indexOf(".");

        // 小数点后最多保留两位
        if (len == 0) {
            if (text.length() - 1 > 2) {
                // Removes the single character right after the second decimal, for example ".123"
                // becomes ".12". Changing the Editable here makes Android call this method again,
                // so a longer paste is trimmed one digit per pass.
                s.delete(len + 3, len + 4);
            }
        }
        if (len > 0) {
            // Counts the digits after the dot, for example "1.234" with the dot at 1 gives 5 - 1 -
            // 1 = 3 > 2, so index 4 is deleted, leaving "1.23".
            if (text.length() - len - 1 > 2) {
                s.delete(len + 3, len + 4);
            }
        }

    }

    /***
     * 重新加载转账金额限制
     */

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Reloads the limits from preferences on every keystroke, so the onTextChanged checks that
        // follow use the stored max and min.
        fragment.loadLimits();
    }

    /***
     * 根据输入金额更新按钮状态和提示
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 输入框为空时不能点击
        if ((s.length() == 0)) {
            // 设置按钮不可用
            fragment.transferButton.setClickable(false);
            fragment.transferButton.setBackgroundResource(R.drawable.rp_btn_blue_default_shape);
            // An empty field has nothing to complain about, so any earlier error tip is removed.
            fragment.dismissTip();
        } else if (s.length() == 1 && s.toString().indexOf(".") == 0) {
            // 输入第一个数字为.,
            fragment.transferButton.setClickable(false);
            // A lone "." cannot be parsed as an amount yet, so the button is disabled but any tip
            // currently shown is left alone.
            fragment.transferButton.setBackgroundResource(R.drawable.rp_btn_blue_default_shape);
        } else {
            // Any text that fails to parse, for example "1..", is ignored, and the button keeps
            // whatever state it had.
            try {

                // A zero amount such as "0" or "0.0" disables the button; the early return skips
                // the enable step at the end.
                if (Double.valueOf(s.toString()) == 0) {
                    fragment.transferButton.setClickable(false);
                    fragment.transferButton.setBackgroundResource(R.drawable.rp_btn_blue_default_shape);
                    // The zero error is shown only when the input is clearly finished: exactly
                    // "0.00", exactly ".00", or eight characters long. A partial "0" or "0.0"
                    // stays silent while the user keeps typing.
                    if (s.toString().equals("0.00") || s.toString().equals(".00") || s.length() == 8) {
                        fragment.showTip(fragment.titleBar, fragment.tipsText, fragment.context
                                .getString(R.string.input_transfer_error));
                    }
                    return;
                } else if (Double.valueOf(s.toString()) > 0 && Double.valueOf(s
                        .toString()) < (fragment.minAmount)) {
                    // Below the minimum, for example 0.5 with a minimum of 1, the button is
                    // disabled and the generic amount error is shown.
                    fragment.transferButton.setClickable(false);
                    fragment.transferButton.setBackgroundResource(R.drawable.rp_btn_blue_default_shape);
                    fragment.showTip(fragment.titleBar, fragment.tipsText, fragment.context
                            .getString(R.string.input_transfer_error));
                    return;
                } else if (Double.valueOf(s.toString()) > 0 && Double.valueOf(s.toString()) > fragment.maxAmount) {
                    // Above the maximum, for example 250 with a maximum of 200, the message names
                    // the formatted maximum amount.
                    fragment.transferButton.setClickable(false);
                    fragment.transferButton.setBackgroundResource(R.drawable.rp_btn_blue_default_shape);
                    String limitMaxAmountMsg = String.format(fragment.context
                            .getString(R.string.input_transfer_limited), fragment.formatAmount(fragment.maxAmount));
                    fragment.showTip(fragment.titleBar, fragment.tipsText, limitMaxAmountMsg);
                    return;
                }
                // The button is enabled only after every check has passed, and any stale tip is
                // cleared.
                fragment.transferButton.setClickable(true);
                fragment.transferButton.setBackgroundResource(R.drawable.rp_btn_blue_selector);
                fragment.dismissTip();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
