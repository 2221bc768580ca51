/*
 * Retry handler for RecordListFragment2: shows the host activity's progress and repeats the load
 * with 20 at the fragment's current offset and page length.
 */
package com.ralnebex.redpacketui.ui.change;

import android.view.View;

import com.ralnebex.redpacketui.ui.activity.RPRecordActivity;

class RetryClickListener3 implements View.OnClickListener {
   final RecordListFragment2 fragment;

   RetryClickListener3(RecordListFragment2 fragment) {
      this.fragment = fragment;
   }

   @Override public void onClick(View v) {
      ((RPRecordActivity) fragment.getActivity()).showProgress();
      fragment.presenter.loadListData(20, fragment.offset,
          fragment.pageLength);
   }
}
