/*
 * Closes the detail screen by calling finish on RPDetailActivity directly, bypassing
 * onBackPressed.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.view.View;

class DetailCloseListener implements View.OnClickListener {
    final RPDetailActivity activity;
    DetailCloseListener(RPDetailActivity detailActivity){ this.activity = detailActivity; }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
