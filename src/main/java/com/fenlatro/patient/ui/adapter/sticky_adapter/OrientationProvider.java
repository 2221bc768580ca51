package com.fenlatro.patient.ui.adapter.sticky_adapter;

import android.support.v7.widget.RecyclerView;

public interface OrientationProvider {

    /**
     * Returns the current orientation of the given RecyclerView's layout.
     *
     * @param recyclerView the RecyclerView
     * @return the layout orientation
     */
    int getOrientation(RecyclerView recyclerView);

    /**
     * Returns whether the layout is reversed or not.
     *
     * @param recyclerView the RecyclerView
     * @return true if the layout is reversed, false otherwise
     */
    boolean isReverseLayout(RecyclerView recyclerView);

}
