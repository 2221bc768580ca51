/*
 * Finishes a switch between random and average after the slide animation. It converts the typed
 * amount between total and per-packet form, using the already flipped isRandom, and relabels the
 * type views.
 */
package com.ralnebex.redpacketui.ui.change;

import android.animation.Animator;
import android.text.TextUtils;
import android.view.View;

import com.ralnebex.redpacketui.R;

class TypeSwitchAnimatorListener implements Animator.AnimatorListener {

    final GroupPacketFragment fragment;

    TypeSwitchAnimatorListener(GroupPacketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        String moneyStr = fragment.moneyAmountEdit.getText().toString();
        String countStr = fragment.moneyCountEdit.getText().toString();
        // Converts only when both fields have text, and a count of 0 is treated as 1 so the amount
        // passes through unchanged. Switching to random turns per-packet x count into the total,
        // e.g. 2 x 5 = 10; switching to average turns total / count into the per-packet amount,
        // e.g. 10 / 5 = 2.
        if (!TextUtils.isEmpty(moneyStr) && !TextUtils.isEmpty(countStr)) {
            double money = Double.valueOf(moneyStr);
            int count = Integer.valueOf(countStr);
            count = count == 0 ? 1 : count;
            String money2;
            if (fragment.isRandom) {
                money2 = fragment.formatAmount(money * count);
            } else {
                money2 = fragment.formatAmount(money / count);
            }
            // This setText fires GroupMoneyWatcher, which checks the converted amount again in the
            // new mode.
            fragment.moneyAmountEdit.setText(money2);
        }
        // These are the same per-mode labels that requestStatistics sets.
        if (fragment.isRandom) {
            fragment.totalMoneyView.setText(fragment.activity.getString(R.string.group_money_total));
            fragment.randomIcon.setVisibility(View.VISIBLE);
            fragment.typeInfoView.setText(fragment.activity.getString(R.string.group_rule_tips_random));
            fragment.changeTypeView.setText(fragment.activity.getString(R.string.group_change_normal));
        } else {
            fragment.totalMoneyView.setText(fragment.activity.getString(R.string.group_money_every));
            fragment.randomIcon.setVisibility(View.GONE);
            fragment.typeInfoView.setText(fragment.activity.getString(R.string.group_rule_tips_normal));
            fragment.changeTypeView.setText(fragment.activity.getString(R.string.group_change_random));
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
