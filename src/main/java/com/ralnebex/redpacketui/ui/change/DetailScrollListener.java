/*
 * Loads the next page of red packet details when the list is scrolled to its last item. It works
 * directly on the fields of RedPacketDetailFragment: it advances currentPage and offset, appends a
 * loading footer and sets loading. RedPacketDetailFragment.showGroupPacketDetail later removes the
 * footer and clears the flag.
 */
package com.ralnebex.redpacketui.ui.change;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.presenter.impl.PacketDetailPresenter;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.netstatus.NetStatusUtil;
import android.support.v7.widget.RecyclerView;

class DetailScrollListener extends RecyclerView.OnScrollListener {
    final RedPacketDetailFragment fragment;
    final PacketDetailPresenter presenter;

    DetailScrollListener(RedPacketDetailFragment fragment, PacketDetailPresenter presenter) {
        this.fragment = fragment;
        this.presenter = presenter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The loading flag keeps only one request running. The check fires only when the last
        // adapter item is visible, with header and footers counted.
        if (!fragment.loading && fragment.layoutManager.findLastVisibleItemPosition() == fragment.adapter.getItemCount() - 1) {
            // Vertical movement must outweigh horizontal movement. Squaring compares sizes without
            // signs: for example, dx=3 and dy=-5 give 25 > 9.
            if (dy * dy > dx * dx) {
                if (fragment.currentPage < fragment.totalPages) {
                    fragment.currentPage++;
                    // Example: page 1 of 3 at offset 0 becomes page 2 at offset 12.
                    fragment.offset = fragment.offset + 12;
                    // item type 2: loading footer
                    RedPacketInfo info = new RedPacketInfo();
                    info.itemType = 2;
                    fragment.adapter.addItem(info);
                    fragment.loading = true;
                    if (NetStatusUtil.isConnected(fragment.context)) {
                        presenter.getMoneyDetail(fragment.redPacketInfo, fragment.offset, fragment
                                .pageLength);
                    } else {
                        // Without a network, every step above is undone: the footer is removed,
                        // page and offset step back and loading is cleared, so the next scroll can
                        // try again.
                        fragment.showToast(fragment.getString(R.string.no_network_connected));
                        fragment.adapter.removeItem(fragment.adapter.getItemCount() - 1);
                        fragment.currentPage--;
                        fragment.offset = fragment.offset - 12;
                        fragment.loading = false;
                    }
                }
            }
        }
    }
}
