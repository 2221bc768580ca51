/*
 * A RecyclerView holder for data-binding rows. It keeps the ViewDataBinding that the adapter
 * attaches and forwards clicks and long clicks on the whole row, with its adapter position, to
 * optional listeners.
 */
package com.fenlatro.patient.ui.viewholder;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenlatro.patient.interf.OnListItemClickListener;
import com.fenlatro.patient.interf.OnListItemLongClickListener;

/**
 * 数据绑定的一行：点击与长按交给列表的监听器
 */
public class BindingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private OnListItemClickListener itemClickListener;
    private OnListItemLongClickListener itemLongClickListener;
    /**
     * Null until setBinding is called; getBinding returns whatever was last set.
     */
    private ViewDataBinding binding;

    public BindingViewHolder(View view) {
        super(view);
        // Both handlers are registered on the item view at construction, before any listener is
        // set.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    public void setItemClickListener(OnListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnListItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setBinding(ViewDataBinding binding) {
        this.binding = binding;
    }

    public ViewDataBinding getBinding() {
        return binding;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The long press is consumed only when a listener exists.
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(getAdapterPosition(), v);
            return true;
        }
        // Returning false leaves the long press unconsumed, so the view may still deliver a normal
        // click when the finger lifts.
        return false;
    }
}
