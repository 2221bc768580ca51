/*
 * A list row for a questionnaire showing only its title. Taps on the row are reported with their
 * adapter position to the listener inherited from BaseViewHolder.
 */
package com.fenlatro.patient.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.model.QuestionList;

/**
 * 问卷列表项(item_question)：问卷标题
 */
public class QuestionViewHolder extends BaseViewHolder<QuestionList.Question> {
    private TextView mTvTitle;

    public QuestionViewHolder(View view) {
        super(view);
        // Only the click handler is registered on the whole row.
        view.setOnClickListener(this);
    }

    @Override
    public void initView(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
    }

    @Override
    public void setViewData(QuestionList.Question data) {
        mTvTitle.setText(data.getTitle());
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Taps are ignored while the inherited listener is null.
            itemClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // false leaves long presses unconsumed.
        return false;
    }
}
