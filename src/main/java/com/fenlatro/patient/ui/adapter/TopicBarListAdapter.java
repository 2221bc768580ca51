/*
 * RecyclerView adapter for topic categories. Each row is item_topic_bar in a TopicBarViewHolder,
 * and item rows are bound with their TopicBarList.TopicbarsEntity.
 */
package com.fenlatro.patient.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fenlatro.patient.R;
import com.fenlatro.patient.model.TopicBarList;
import com.fenlatro.patient.ui.base.BaseRecyViewAdapter;
import com.fenlatro.patient.ui.viewholder.TopicBarViewHolder;

/**
 * 话题分类列表
 */
public class TopicBarListAdapter extends BaseRecyViewAdapter {

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        TopicBarViewHolder holder = new TopicBarViewHolder(inflater.inflate(R.layout.item_topic_bar, parent, false));
        // The listener is read when the holder is created, so it must be set on the adapter before
        // rows are built.
        holder.setItemClickListener(itemOptionClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_ITEM) {
            ((TopicBarViewHolder) holder).setViewData((TopicBarList.TopicbarsEntity) getItem(position));
        }
    }
}
