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
 * 门诊复查的检验项目(name)
 */
public class PlanTestListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<JsonObject> mData = new ArrayList<>();

    public PlanTestListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setmData(List<JsonObject> data) {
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
        View view = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(JsonUtil.getString(getItem(position), "name"));
        return view;
    }
}
