/*
 * Routes the change screen's back button to RPChangeActivity.onBackPressed, so it acts like the
 * system back key.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.view.View;

class ChangeBackListener implements View.OnClickListener {
    final RPChangeActivity activity;
    ChangeBackListener(RPChangeActivity changeActivity){this.activity = changeActivity;}
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
