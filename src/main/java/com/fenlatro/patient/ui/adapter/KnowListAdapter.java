/*
 * Lists article suggestions in a RecyclerView using item_know rows and KnowViewHolder. Each holder
 * gets the click listener when it is created. Binding passes the item on only when its class is
 * exactly ArticleList.SuggestsEntity.
 */
package com.fenlatro.patient.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenlatro.patient.R;
import com.fenlatro.patient.interf.OnListItemClickListener;
import com.fenlatro.patient.model.ArticleList;
import com.fenlatro.patient.ui.base.BaseRecyViewAdapter;
import com.fenlatro.patient.ui.viewholder.KnowViewHolder;

public class KnowListAdapter extends BaseRecyViewAdapter {
    @Override
    public void setItemOptionClickListener(OnListItemClickListener listener) {
        this.itemOptionClickListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_know, parent, false);
        KnowViewHolder viewHodler = new KnowViewHolder(view);
        // The listener is copied at creation, so it has to be set before the first rows are laid
        // out.
        viewHodler.setItemClickListener(this.itemOptionClickListener);
        return viewHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_ITEM) {
            // Exact class checks are used here and on the item, so subclasses are not bound.
            if (KnowViewHolder.class.equals(holder.getClass())) {
                Object obj = getItem(position);
                KnowViewHolder viewHolder = (KnowViewHolder) holder;
                // A null item or an item of any other class is skipped, and the recycled row keeps
                // its earlier content.
                if (obj != null && obj.getClass().equals(ArticleList.SuggestsEntity.class)) {
                    ArticleList.SuggestsEntity data = (ArticleList.SuggestsEntity) obj;
                    viewHolder.setViewData(data);
                }
            }
        }
    }
}
