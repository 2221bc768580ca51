/*
 * Adapts this package's StickyRecyclerHeadersAdapter to the timehop library by wrapping it in an
 * anonymous bridge. The bridge forwards header ids, header holder creation and binding, and the
 * item count. The bridge is then handed to the library's decoration.
 */
package com.fenlatro.patient.ui.adapter.sticky_adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 悬停的分组标题：由 timehop stickyheadersrecyclerview 绘制，本包的 StickyRecyclerHeadersAdapter 转接到它的接口
 */
public class StickyRecyclerHeadersDecoration extends com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration {

    public StickyRecyclerHeadersDecoration(final StickyRecyclerHeadersAdapter adapter) {
        // The bridge holds no data of its own; each call reads through to the given adapter, so
        // current header ids and counts are always used.
        super(new com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>() {
            @Override
            public long getHeaderId(int position) {
                return adapter.getHeaderId(position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
                return adapter.onCreateHeaderViewHolder(parent);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
                adapter.onBindHeaderViewHolder(holder, position);
            }

            @Override
            public int getItemCount() {
                return adapter.getItemCount();
            }
        });
    }
}
