/*
 * A RecyclerView row for an archive record under a visit. It shows a title, a subtitle joined with
 * the hospital name, and a formatted begin date. Row taps are reported with their adapter position
 * to an optional listener.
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
 * 就诊下的一条档案：标题、医院与日期 (item_arch_sub)
 */
public class ArchSubViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnListItemClickListener itemClickListener;
    TextView mTvTitle;
    TextView mTvSubTitle;
    TextView mTvDate;

    public ArchSubViewHolder(View view) {
        super(view);
        view.setOnClickListener(this);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvSubTitle = (TextView) view.findViewById(R.id.tv_subtitle);
        mTvDate = (TextView) view.findViewById(R.id.tv_date);
    }

    public void setViewData(JsonObject data) {
        mTvTitle.setText(JsonUtil.getString(data, "title"));
        // subtitle and hosname are joined with two spaces, e.g. "X" and "Y" give "X  Y".
        mTvSubTitle.setText(JsonUtil.getString(data, "subtitle") + "  " + JsonUtil.getString(data, "hosname"));
        // The raw "begindate" string goes through DateUtils.formatDate before display.
        mTvDate.setText(DateUtils.formatDate(JsonUtil.getString(data, "begindate")));
    }

    public void setItemClickListener(OnListItemClickListener itemClickListener) {
        // Stays null until set, and then taps are ignored.
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The position may be NO_POSITION (-1) if the item was removed before layout.
            itemClickListener.onItemClick(getAdapterPosition(), v);
        }
    }
}
