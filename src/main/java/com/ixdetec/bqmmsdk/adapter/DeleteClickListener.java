/*
 * Starts deleting the package at a fixed list position when its delete button is clicked. It
 * ignores rapid repeat clicks, shows the adapter's progress dialog, runs DeleteRunnable on a new
 * thread and records an analytics event with the package's guid.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.view.View;

import com.ixdetec.bqmmsdk.sdk.analytics.EventTracker;
import com.ixdetec.bqmmsdk.utils.FastClickChecker;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

class DeleteClickListener implements View.OnClickListener {
    final PackageListAdapter adapter;
    final int position;

    DeleteClickListener(PackageListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // FastClickChecker rejects a click that comes too soon after the last one, so repeated
        // taps do not start duplicate deletions.
        if (FastClickChecker.isFastClick()) {
            return;
        }
        // The dialog is shown before the thread starts and is dismissed by PackageHandler once the
        // deletion message arrives.
        adapter.progressDialog.show();
        new Thread(new DeleteRunnable(this)).start();

        // The event is recorded with the package's guid right after the thread is started.
        BQMMEventParam param = new BQMMEventParam();
        param.setPackageId((adapter.packages.get(position)).getGuid());
        EventTracker.recordEvent(adapter.context, EventTracker.EventType.removePackageOnMyEmojisPage.toString(), param);
    }
}
