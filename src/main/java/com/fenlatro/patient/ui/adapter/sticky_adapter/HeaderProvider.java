package com.fenlatro.patient.ui.adapter.sticky_adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface HeaderProvider {

    /**
     * Returns the header view for the item at the specified position.
     *
     * @param recyclerView the {@link RecyclerView} the headers are shown in
     * @param position     the position of the requested header
     * @return the header view
     */
    View getHeader(RecyclerView recyclerView, int position);

    /**
     * Invalidates any cached headers.
     */
    void invalidate();

}
