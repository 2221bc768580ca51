/*
 * Closes RPWebViewActivity (finish) when its title bar area is clicked.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.view.View;

class WebRightClickListener implements View.OnClickListener {
    final RPWebViewActivity activity;

    WebRightClickListener(RPWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
