/*
 * A list row for a knowledge-base article that shows its title and publish time. initView finds
 * the two text views that setViewData fills, and taps on the row are reported with their adapter
 * position.
 */
package com.fenlatro.patient.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.model.ArticleList;

/**
 * 知识库文章列表项(item_know)：标题与发布时间
 */
public class KnowViewHolder extends BaseViewHolder<ArticleList.SuggestsEntity> {
    private TextView mTvTitle;
    private TextView mTvTime;

    public KnowViewHolder(View view) {
        super(view);
        // Only the click handler is registered here, so the row reports taps.
        view.setOnClickListener(this);
    }

    @Override
    public void initView(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvTime = (TextView) view.findViewById(R.id.tv_time);
    }

    @Override
    public void setViewData(ArticleList.SuggestsEntity data) {
        mTvTitle.setText(data.getTitle());
        mTvTime.setText(data.getPubtime());
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // itemClickListener comes from BaseViewHolder and may be null, in which case taps are
            // ignored.
            itemClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // false leaves long presses unconsumed.
        return false;
    }
}
