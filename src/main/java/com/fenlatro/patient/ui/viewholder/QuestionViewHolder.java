package com.fenlatro.patient.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.interf.OnListItemClickListener;
import com.fenlatro.patient.model.QuestionList;

/**
 * 问卷 (item_question)
 */
public class QuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnListItemClickListener itemClickListener;
    TextView mTvTitle;

    public QuestionViewHolder(View view) {
        super(view);
        view.setOnClickListener(this);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
    }

    public void setViewData(QuestionList.Question data) {
        mTvTitle.setText(data.getTitle());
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
