/*
 * A RecyclerView row for one result of a test item: the formatted date, the value with its unit,
 * and the reference range. Row taps are reported with their adapter position to an optional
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
import com.fenlatro.patient.helper.DateUtils;

/**
 * 检验指标的一次结果 (item_arch_testitem)
 */
public class ArchTestItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnListItemClickListener itemClickListener;
    TextView mTvDate;
    TextView mTvValue;
    TextView mTvRange;

    public ArchTestItemViewHolder(View view) {
        super(view);
        view.setOnClickListener(this);
        mTvDate = (TextView) view.findViewById(R.id.tv_date);
        mTvValue = (TextView) view.findViewById(R.id.tv_value);
        mTvRange = (TextView) view.findViewById(R.id.tv_range);
    }

    public void setViewData(JsonObject data) {
        // "begindate" is passed through DateUtils.formatDate, while the other fields are shown
        // raw.
        mTvDate.setText(DateUtils.formatDate(JsonUtil.getString(data, "begindate")));
        // Value and unit are joined by one space, e.g. "5.2" and "mmol/L" give "5.2 mmol/L".
        mTvValue.setText(JsonUtil.getString(data, "value") + " " + JsonUtil.getString(data, "unit"));
        // The range text is shown exactly as received.
        mTvRange.setText(JsonUtil.getString(data, "range"));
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
