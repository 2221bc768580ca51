/*
 * RecyclerView adapter for knowledge-base subjects with a layout chosen by the caller. The layout
 * id is also passed to KSubjectViewHolder, and only item rows are bound with their
 * SuggClassList.SuggEntity.
 */
package com.fenlatro.patient.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fenlatro.patient.model.SuggClassList;
import com.fenlatro.patient.ui.base.BaseRecyViewAdapter;
import com.fenlatro.patient.ui.viewholder.KSubjectViewHolder;

/**
 * 知识库栏目列表(item_subject 订阅 / item_subject_more 更多)
 */
public class SubjectListAdapter extends BaseRecyViewAdapter {
    private final int layout;

    public SubjectListAdapter(int layout) {
        this.layout = layout;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        KSubjectViewHolder holder = new KSubjectViewHolder(inflater.inflate(layout, parent, false), layout);
        // The listener is read when the holder is created, so it must be set on the adapter first.
        holder.setItemClickListener(itemOptionClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows of other view types are created but left unbound.
        if (holder.getItemViewType() == TYPE_ITEM) {
            SuggClassList.SuggEntity e = getItem(position);
            ((KSubjectViewHolder) holder).setViewData(e);
        }
    }
}
