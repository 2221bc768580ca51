/*
 * RecyclerView adapter for patient messages stored as JsonObject items, with the row layout chosen
 * by the caller. Each row gets an InHosMsgViewHolder wired to the base adapter's click listener,
 * and binding hands the holder the JsonObject at that position.
 */
package com.fenlatro.patient.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenlatro.patient.ui.base.BaseRecyViewAdapter;
import com.fenlatro.patient.ui.viewholder.InHosMsgViewHolder;
import com.google.gson.JsonObject;

/**
 * 患者消息(随访、提醒、宣教...)列表, 数据项为消息的 JsonObject
 */
public class InHosMsgAdapter extends BaseRecyViewAdapter {
    private final int layoutId;

    public InHosMsgAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layoutId, parent, false);
        InHosMsgViewHolder holder = new InHosMsgViewHolder(view);
        // The listener is read when the holder is created, so it must be set on the adapter before
        // rows are built.
        holder.setItemClickListener(itemOptionClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((InHosMsgViewHolder) holder).setViewData((JsonObject) getItem(position));
    }
}
