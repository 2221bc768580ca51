/*
 * Retry handler for SentRecordListFragment: shows the host activity's progress and repeats the load
 * with 20 at the fragment's current offset and page length.
 */
package com.ralnebex.redpacketui.ui.change;

import android.view.View;

import com.ralnebex.redpacketui.ui.activity.RPRecordActivity;

class SentRecordRetryClickListener implements View.OnClickListener {
   final SentRecordListFragment fragment;

   SentRecordRetryClickListener(SentRecordListFragment fragment) {
      this.fragment = fragment;
   }

   @Override public void onClick(View v) {
      ((RPRecordActivity) fragment.getActivity()).showProgress();
      fragment.presenter.loadListData(20, fragment.offset,
          fragment.pageLength);
   }
}
