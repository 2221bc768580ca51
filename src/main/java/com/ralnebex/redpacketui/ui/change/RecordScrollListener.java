/*
 * Loads the next page of SentRecordListFragment when the user scrolls to its last row, adding a
 * placeholder row while the request runs.
 */
package com.ralnebex.redpacketui.ui.change;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.netstatus.NetStatusUtil;
import android.support.v7.widget.RecyclerView;

class RecordScrollListener extends RecyclerView.OnScrollListener {
   final SentRecordListFragment fragment;

   RecordScrollListener(SentRecordListFragment fragment) {
      this.fragment = fragment;
   }

   @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
   }

   @Override
   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      // True when vertical movement outweighs horizontal: dx=3 and dy=10 give 100 > 9.
      boolean isSignificantDelta = dy * dy > dx * dx;
      // A load starts only when none is pending, the last row is visible and page is below
      // pageCount; pageCount 3 allows pages 2 and 3.
      if (!fragment.loading &&
          fragment.layoutManager.findLastVisibleItemPosition() == fragment.adapter.getItemCount()
              - 1
          && isSignificantDelta
          && fragment.page < fragment.pageCount) {
         fragment.page++;
         // offset moves forward by a fixed 12; addMoreListData later takes offset from the
         // response.
         fragment.offset = fragment.offset + 12;
         // placeholder item shown while the next page loads
         RedPacketInfo info = new RedPacketInfo();
         info.itemType = 2;
         fragment.adapter.addItem(info);
         fragment.loading = true;
         // When offline, the placeholder is removed and loading is cleared at once, so later
         // scrolls are not blocked.
         if (NetStatusUtil.isConnected(fragment.context)) {
            fragment.presenter.loadListData(30, fragment.offset,
                fragment.pageLength);
         } else {
            fragment.showToast(fragment.getString(R.string.no_network_connected));
            fragment.adapter.removeItem(fragment.adapter.getItemCount() - 1);
            fragment.page--;
            fragment.offset = fragment.offset - 12;
            fragment.loading = false;
         }
      }
   }
}
