/*
 * Pages through the record list as the user scrolls. When the last adapter row is visible during a
 * mostly vertical scroll and pages remain, it advances the fragment's page counters, appends a
 * footer row, sets the fragment's loading flag and asks the presenter for the next page. The
 * fragment's addMoreListData later removes the footer and clears the flag. With no network, the
 * listener rolls each of these changes back itself.
 */
package com.ralnebex.redpacketui.ui.change;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.netstatus.NetStatusUtil;
import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final RecordListFragment fragment;

    LoadMoreScrollListener(RecordListFragment recordListFragment) {
        fragment = recordListFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Load the next page once the last item is shown during a vertical scroll
        if (!fragment.isLoading && (fragment.layoutManager.findLastVisibleItemPosition() == fragment.adapter.getItemCount() - 1) && (dy * dy > dx * dx)) {
            if (fragment.pageNo < fragment.totalPages) {
                fragment.pageNo++;
                fragment.offset += 12;
                RedPacketInfo footerInfo = new RedPacketInfo();
                // itemType 2 marks the placeholder footer row. It is removed as the last item,
                // either by addMoreListData or by the offline branch below.
                footerInfo.itemType = 2;
                fragment.adapter.addItem(footerInfo);
                fragment.isLoading = true;
                if (NetStatusUtil.isNetworkAvailable(fragment.mContext)) {
                    fragment.presenter.loadListData(30, fragment.offset, fragment.pageSize);
                } else {
                    fragment.showToast(fragment.getString(R.string.no_network_connected));
                    // Undoes each earlier step in reverse, so a later scroll can request the same
                    // page again.
                    fragment.adapter.removeItem(fragment.adapter.getItemCount() - 1);
                    fragment.pageNo--;
                    fragment.offset -= 12;
                    fragment.isLoading = false;
                }
            }
        }
    }
}
