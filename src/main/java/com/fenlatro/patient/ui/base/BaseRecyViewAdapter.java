/*
 * Base RecyclerView adapter over a list of untyped items. onCreateViewHolder sets the shared
 * inflater, asks the subclass for a holder, and falls back to a blank view if the subclass returns
 * null. Items are read back with unchecked generic casts, so the caller chooses the element type.
 * Every data change calls notifyDataSetChanged, which redraws the whole list.
 */
package com.fenlatro.patient.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlatro.patient.interf.OnListItemClickListener;
import com.fenlatro.patient.interf.OnListItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器基类：数据项的视图类型为101
 */
public abstract class BaseRecyViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_FOOTER = 100;
    public static final int TYPE_ITEM = 101;

    protected LayoutInflater inflater;
    protected OnListItemClickListener itemOptionClickListener;
    protected OnListItemLongClickListener itemOptionLongClickListener;
    private List<Object> mData = new ArrayList<>();

    public void setItemOptionClickListener(OnListItemClickListener listener) {
        this.itemOptionClickListener = listener;
    }

    protected abstract RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        RecyclerView.ViewHolder holder = getViewHolder(parent, viewType);
        // A null from getViewHolder gives a blank placeholder holder instead of a crash.
        if (holder == null) {
            holder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside the data get TYPE_ITEM; any other position gets TYPE_FOOTER.
        return position < mData.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @SuppressWarnings("unchecked")
    public <E> E getItem(int position) {
        // An out-of-range position, including -1, returns null instead of throwing. Because the
        // cast is unchecked, a wrong E only fails where the result is used.
        return position >= 0 && position < mData.size() ? (E) mData.get(position) : null;
    }

    public <E> E getLastItem() {
        // On an empty list the index is -1, so this returns null.
        return getItem(mData.size() - 1);
    }

    @SuppressWarnings("unchecked")
    public <E> List<E> getData() {
        // Returns the adapter's own list. Changes made through it do not call
        // notifyDataSetChanged.
        return (List<E>) mData;
    }

    public void setData(List data) {
        // The items are copied into a fresh list, so later changes to the caller's list do not
        // reach the adapter. Null data leaves the adapter empty.
        mData = new ArrayList<>();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void addItem(Object item) {
        mData.add(item);
        notifyDataSetChanged();
    }
}
