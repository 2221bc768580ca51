/*
 * A RecyclerView row showing an archive entry's title and formatted begin date on one line,
 * reporting row taps with their adapter position to an optional listener.
 */
package com.fenlatro.patient.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.interf.OnListItemClickListener;
import com.google.gson.JsonObject;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.helper.DateUtils;

/**
 * 医嘱等档案的一行：标题与日期 (item_list_text)
 */
public class ArchAdviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnListItemClickListener itemClickListener;
    TextView mTvText;

    public ArchAdviceViewHolder(View view) {
        super(view);
        view.setOnClickListener(this);
        mTvText = (TextView) view.findViewById(R.id.tv_text);
    }

    public void setViewData(JsonObject data) {
        // The title and formatted date are joined with three spaces, e.g. title "A" gives "A   "
        // followed by the date that DateUtils.formatDate makes from "begindate".
        mTvText.setText(JsonUtil.getString(data, "title") + "   " + DateUtils.formatDate(JsonUtil.getString(data, "begindate")));
    }

    public void setItemClickListener(OnListItemClickListener itemClickListener) {
        // Stays null until the adapter sets it, and then taps do nothing.
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The position may be NO_POSITION (-1) while the item is being removed.
            itemClickListener.onItemClick(getAdapterPosition(), v);
        }
    }
}
