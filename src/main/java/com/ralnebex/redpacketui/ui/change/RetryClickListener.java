/*
 * Retry handler for the record list's error view. It shows the host activity's progress indicator
 * and reloads the list using the fragment's current offset and page size.
 */
package com.ralnebex.redpacketui.ui.change;

import android.view.View;

import com.ralnebex.redpacketui.ui.activity.RPRecordActivity;

class RetryClickListener implements View.OnClickListener {
    final RecordListFragment fragment;

    RetryClickListener(RecordListFragment recordListFragment) {
        fragment = recordListFragment;
    }

    @Override
    public void onClick(View view) {
        ((RPRecordActivity) fragment.getActivity()).showProgress();
        fragment.presenter.loadListData(20, fragment.offset, fragment.pageSize);
    }
}
