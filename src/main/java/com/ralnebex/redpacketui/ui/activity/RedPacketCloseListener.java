/*
 * Closes the send-red-packet screen with finish when the title bar's left area is clicked.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.view.View;

class RedPacketCloseListener implements View.OnClickListener {
    final RPRedPacketActivity activity;
    RedPacketCloseListener(RPRedPacketActivity redPacketActivity){ this.activity = redPacketActivity; }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
