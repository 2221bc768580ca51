/*
 * RecyclerView adapter that shows one line of text per item, built on BaseRecyViewAdapter. With
 * type 0, each item is a JsonObject whose "zm", "gg", "bz" and "cd" fields are joined with "|"
 * into one string. With any other type, each item is cast to String and shown unchanged. Each
 * holder receives the click listener that is current at the moment it is created, so holders made
 * earlier keep the listener they were given.
 */
package com.fenlatro.patient.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.interf.OnListItemClickListener;
import com.fenlatro.patient.ui.base.BaseRecyViewAdapter;
import com.fenlatro.patient.ui.viewholder.SimpleTextViewHolder;

/**
 * 用于每行都是一个文本框的数据显示列表
 */
public class CommonTextListAdapter extends BaseRecyViewAdapter {
    //用来区分入参的类型
    private int mType;

    @Override
    public void setItemOptionClickListener(OnListItemClickListener itemOptionClickListener) {
        this.itemOptionClickListener = itemOptionClickListener;
    }

    /**
     * @param type 0就是JsonObject 其他就是String直接展示
     */
    public CommonTextListAdapter(int type) {
        mType = type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Only holders whose class is exactly SimpleTextViewHolder are bound; other holder
        // classes, subclasses included, are left as they are.
        if (SimpleTextViewHolder.class.equals(holder.getClass())) {
            SimpleTextViewHolder tv = (SimpleTextViewHolder) holder;
            Object obj = getItem(pos);
            String text = null;
            if (mType == 0) {
                JsonObject json = (JsonObject) obj;
                String zm = optString(json, "zm");
                String gg = optString(json, "gg");
                String bz = optString(json, "bz");
                String cd = optString(json, "cd");
                // Missing or JSON-null fields become empty strings, so {"zm":"A","gg":"10mg"}
                // shows "A|10mg||".
                text = String.format("%s|%s|%s|%s", zm, gg, bz, cd);
            } else {
                text = (String) obj;
            }
            tv.setViewData(text);
        }
    }

    private static String optString(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.item_list_text, viewGroup, false);
        SimpleTextViewHolder viewHolder = new SimpleTextViewHolder(view);
        viewHolder.setItemClickListener(itemOptionClickListener);
        return viewHolder;
    }
}
