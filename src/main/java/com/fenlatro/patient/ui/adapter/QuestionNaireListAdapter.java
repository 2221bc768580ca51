/*
 * Lists QuestionList.Question items in a RecyclerView using QuestionViewHolder rows. A holder is
 * built only when the constructor's layout is item_question. The inherited click listener is
 * copied into each holder at creation, so it must be set first.
 */
package com.fenlatro.patient.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenlatro.patient.R;
import com.fenlatro.patient.model.QuestionList;
import com.fenlatro.patient.ui.base.BaseRecyViewAdapter;
import com.fenlatro.patient.ui.viewholder.QuestionViewHolder;

public class QuestionNaireListAdapter extends BaseRecyViewAdapter {
    private int layout;

    public QuestionNaireListAdapter(int layout) {
        this.layout = layout;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layout, parent, false);
        QuestionViewHolder viewHolder = null;
        // For any other layout id, getViewHolder returns null.
        if (layout == R.layout.item_question) {
            viewHolder = new QuestionViewHolder(view);
            viewHolder.setItemClickListener(itemOptionClickListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == TYPE_ITEM) {
            if (viewHolder != null && QuestionViewHolder.class.equals(viewHolder.getClass())) {
                // The cast expects every item in the inherited list to be a QuestionList.Question;
                // any other type throws ClassCastException.
                QuestionList.Question obj = (QuestionList.Question) getItem(position);
                QuestionViewHolder viewHodler = (QuestionViewHolder) viewHolder;
                viewHodler.setViewData(obj);
            }
        }
    }
}
