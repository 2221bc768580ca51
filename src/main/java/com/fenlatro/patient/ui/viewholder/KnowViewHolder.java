package com.fenlatro.patient.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.interf.OnListItemClickListener;
import com.fenlatro.patient.model.ArticleList;
import com.fenlatro.patient.helper.DateUtils;

/**
 * 知识文章 (item_know)
 */
public class KnowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnListItemClickListener itemClickListener;
    TextView mTvTitle;
    TextView mTvDate;

    public KnowViewHolder(View view) {
        super(view);
        view.setOnClickListener(this);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvDate = (TextView) view.findViewById(R.id.tv_date);
    }

    public void setViewData(ArticleList.SuggestsEntity data) {
        mTvTitle.setText(data.getTitle());
        mTvDate.setText(DateUtils.formatDate(data.getPubtime()));
    }

    public void setItemClickListener(OnListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(getAdapterPosition(), v);
        }
    }
}
