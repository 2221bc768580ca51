/*
 * RecyclerView adapter that shows disease-archive records as timeline rows built from JsonObjects:
 * date, title, hospital, and department with doctor. A tap on the row and a tap on its send button
 * both go to the base adapter's item click listener with the position and the tapped view. The
 * view that is passed on is what tells the two taps apart.
 */
package com.fenlatro.patient.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.DateUtils;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.ui.base.BaseRecyViewAdapter;

/**
 * 疾病档案时间轴：每条档案一个节点，“发送”按钮与整行都交给列表的点击监听
 */
public class TimeLineAdapter extends BaseRecyViewAdapter {

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the timeline row, but onBindViewHolder fills only item rows.
        return new TimeLineViewHolder(inflater.inflate(R.layout.item_timeline, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_ITEM) {
            ((TimeLineViewHolder) holder).setViewData((JsonObject) getItem(position));
        }
    }

    class TimeLineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTvDate;
        TextView mTvTitle;
        TextView mTvHosName;
        TextView mTvDesc;

        TimeLineViewHolder(View view) {
            super(view);
            mTvDate = (TextView) view.findViewById(R.id.tv_date);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mTvHosName = (TextView) view.findViewById(R.id.tv_hosname);
            mTvDesc = (TextView) view.findViewById(R.id.tv_desc);
            view.setOnClickListener(this);
            // One listener serves both the row and its send button; onClick passes along whichever
            // view was tapped.
            view.findViewById(R.id.btn_send).setOnClickListener(this);
        }

        void setViewData(JsonObject json) {
            // begindate is passed through DateUtils.formatDate before display.
            mTvDate.setText(DateUtils.formatDate(JsonUtil.getString(json, "begindate")));
            String subtitle = JsonUtil.getString(json, "subtitle");
            // A non-empty subtitle wins; a null or empty subtitle falls back to title.
            mTvTitle.setText(TextUtils.isEmpty(subtitle) ? JsonUtil.getString(json, "title") : subtitle);
            mTvHosName.setText(JsonUtil.getString(json, "hosname"));
            // trim removes the separator when one side is empty; e.g. deptname "Cardiology" with
            // an empty doctor shows "Cardiology" without the two trailing spaces.
            mTvDesc.setText((JsonUtil.getString(json, "deptname") + "  " + JsonUtil.getString(json, "doctor")).trim());
        }

        @Override
        public void onClick(View v) {
            if (itemOptionClickListener != null) {
                // The listener is read and the position taken at click time, so both reflect the
                // current state.
                itemOptionClickListener.onItemClick(getAdapterPosition(), v);
            }
        }
    }
}
