/*
 * ListView adapter for plan items held as JsonObjects, shown in the platform's two-line row: plan
 * date and name on the first line, content on the second. Fields are read by key with
 * JsonUtil.getString, and setmData replaces the whole list and refreshes the view.
 */
package com.fenlatro.patient.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlatro.patient.helper.JsonUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 随访计划的事项(content1.detail[]): 日期、名称、内容
 */
public class PlanMsgDetaAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Not final because setmData swaps in the caller's list.
     */
    private List<JsonObject> mData = new ArrayList<>();

    public PlanMsgDetaAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setmData(List<JsonObject> data) {
        // Null becomes an empty list so getCount always has a list. A non-null list is kept by
        // reference, so later changes to it appear only after another refresh.
        mData = data == null ? new ArrayList<JsonObject>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public JsonObject getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        JsonObject item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(
                JsonUtil.getString(item, "plandate") + "  " + JsonUtil.getString(item, "name"));
        ((TextView) view.findViewById(android.R.id.text2)).setText(JsonUtil.getString(item, "content"));
        return view;
    }
}
