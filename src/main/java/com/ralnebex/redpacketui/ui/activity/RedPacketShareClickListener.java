/*
 * The right image of the send-packet screen: opens the help page (FAQ).
 */
package com.ralnebex.redpacketui.ui.activity;

import android.content.Intent;
import android.view.View;

class RedPacketShareClickListener implements View.OnClickListener {
    final RPRedPacketActivity activity;

    RedPacketShareClickListener(RPRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RPWebViewActivity.class);
        intent.putExtra("webview_from", 1003);
        activity.startActivity(intent);
    }
}
