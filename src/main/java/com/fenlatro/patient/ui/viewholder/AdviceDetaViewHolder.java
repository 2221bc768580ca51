/*
 * A RecyclerView row for one advice entry: it shows the "name" and "content" fields of a
 * JsonObject and reports taps on the whole row, with its adapter position, to an optional
 * listener.
 */
package com.fenlatro.patient.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.interf.OnListItemClickListener;
import com.google.gson.JsonObject;
import com.fenlatro.patient.helper.JsonUtil;

/**
 * 医嘱明细 (item_advice_deta)
 */
public class AdviceDetaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Set after construction; while it is null, taps are ignored.
     */
    private OnListItemClickListener itemClickListener;
    TextView mTvName;
    TextView mTvDesc;

    public AdviceDetaViewHolder(View view) {
        super(view);
        // The whole item view is the click target, not only the text views.
        view.setOnClickListener(this);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvDesc = (TextView) view.findViewById(R.id.tv_desc);
    }

    public void setViewData(JsonObject data) {
        mTvName.setText(JsonUtil.getString(data, "name"));
        mTvDesc.setText(JsonUtil.getString(data, "content"));
    }

    public void setItemClickListener(OnListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the item was just
            // removed and layout has not caught up.
            itemClickListener.onItemClick(getAdapterPosition(), v);
        }
    }
}
