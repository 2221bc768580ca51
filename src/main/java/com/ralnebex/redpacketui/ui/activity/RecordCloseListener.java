/*
 * Closes the record screen with finish when the title bar's left area is clicked.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.view.View;

class RecordCloseListener implements View.OnClickListener {
    final RPRecordActivity activity;
    RecordCloseListener(RPRecordActivity recordActivity){ this.activity = recordActivity; }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
