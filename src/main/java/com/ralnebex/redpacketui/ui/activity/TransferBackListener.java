/*
 * Closes RPTransferActivity (finish) when its title bar area is clicked.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.view.View;

class TransferBackListener implements View.OnClickListener {
    final RPTransferActivity activity;

    TransferBackListener(RPTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
