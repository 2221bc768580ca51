/*
 * Closes RPTransferDetailActivity (finish) when its title bar area is clicked.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.view.View;

class TransferDetailBackListener implements View.OnClickListener {
    final RPTransferDetailActivity activity;

    TransferDetailBackListener(RPTransferDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
