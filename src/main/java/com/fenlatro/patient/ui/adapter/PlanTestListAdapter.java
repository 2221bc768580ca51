/*
 * Reuses the parent's list handling but draws each JsonObject as a single-line row holding only
 * its name field.
 */
package com.fenlatro.patient.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlatro.patient.helper.JsonUtil;

/**
 * 门诊复查的检验项目(name)
 */
public class PlanTestListAdapter extends PlanMsgDetaAdapter {

    public PlanTestListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates from the parent view's context, because the inflater field of the superclass is
        // private.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(JsonUtil.getString(getItem(position), "name"));
        return view;
    }
}
