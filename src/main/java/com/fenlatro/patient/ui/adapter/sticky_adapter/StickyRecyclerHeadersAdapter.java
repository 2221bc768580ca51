package com.fenlatro.patient.ui.adapter.sticky_adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    /**
     * Update the given view to reflect changed data
     *
     * @param holder          ViewHolder to rebind
     * @param headerPosition header position of this view holder.
     */
    void onBindHeaderViewHolder(VH holder, int headerPosition);

    /**
     * Returns the header id for the item at the given position.
     *
     * @param position the item position
     * @return the header id
     */
    long getHeaderId(int position);

    /**
     * Creates a new header ViewHolder.
     *
     * @param parent the header's view parent
     * @return a view holder for the created view
     */
    VH onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * Current item count in the adapter
     * @return the item count
     */
    int getItemCount();

}
