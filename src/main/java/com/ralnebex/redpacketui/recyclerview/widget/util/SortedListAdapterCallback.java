package com.ralnebex.redpacketui.recyclerview.widget.util;

import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;

/**
 * A Callback implementation that can bind a SortedList to a RecyclerView Adapter.
 * <p>
 * Simply pass an instance of this class while creating a
 * {@link android.support.v7.util.SortedList}.
 */
public abstract class SortedListAdapterCallback<T2> extends SortedList.Callback<T2> {

    final RecyclerView.Adapter mAdapter;

    /**
     * Creates a SortedListAdapterCallback for the given adapter.
     *
     * @param adapter The Adapter which should be updated based on the
     *                SortedList changes
     */
    public SortedListAdapterCallback(RecyclerView.Adapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public void onChanged(int position, int count) {
        mAdapter.notifyItemRangeChanged(position, count);
    }

    @Override
    public void onInserted(int position, int count) {
        mAdapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        mAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onRemoved(int position, int count) {
        mAdapter.notifyItemRangeRemoved(position, count);
    }

}
