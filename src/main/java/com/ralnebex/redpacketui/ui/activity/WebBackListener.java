/*
 * Closes RPWebViewActivity (onBackPressed) when its title bar area is clicked.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.view.View;

class WebBackListener implements View.OnClickListener {
    final RPWebViewActivity activity;

    WebBackListener(RPWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
