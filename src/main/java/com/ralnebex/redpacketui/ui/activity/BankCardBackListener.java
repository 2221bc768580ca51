/*
 * Routes the bank-card screen's back button to the activity's onBackPressed, so it acts like the
 * system back key.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.view.View;

class BankCardBackListener implements View.OnClickListener {
    final RPBankCardActivity activity;
    BankCardBackListener(RPBankCardActivity bankCardActivity){this.activity = bankCardActivity;}
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
