/*
 * A RecyclerView row that shows a single string and reports taps on the whole row, with its
 * adapter position, to an optional listener.
 */
package com.fenlatro.patient.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.interf.OnListItemClickListener;

/**
 * 一行文本 (item_list_text)
 */
public class SimpleTextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnListItemClickListener itemClickListener;
    TextView mTvText;

    public SimpleTextViewHolder(View view) {
        super(view);
        // The click handler covers the entire item view.
        view.setOnClickListener(this);
        mTvText = (TextView) view.findViewById(R.id.tv_text);
    }

    public void setViewData(String data) {
        // The string is displayed as given, with no formatting.
        mTvText.setText(data);
    }

    public void setItemClickListener(OnListItemClickListener itemClickListener) {
        // Until this is called, taps do nothing.
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The position may be NO_POSITION (-1) for an item that is being removed.
            itemClickListener.onItemClick(getAdapterPosition(), v);
        }
    }
}
