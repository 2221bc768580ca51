/*
 * List adapter that shows each Emoji as a thumbnail paired with its text. A new item view comes
 * from FaceItemLayout, and its two child ids are read once from the tag's name-to-id map before a
 * holder replaces the tag for recycled views.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.view.FaceItemLayout;
import com.bumptech.glide.Glide;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class EmojiFaceAdapter extends BaseAdapter {
    private Context context;
    private List<Emoji> emojis;

    /**
     * The AbsListView argument is ignored.
     */
    public EmojiFaceAdapter(Context context, AbsListView alv, Collection<Emoji> emojisCollection) {
        this.context = context;
        // Only works if the collection is a List; any other type fails this cast.
        this.emojis = (List<Emoji>) emojisCollection;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FaceViewHolder viewHolder;
        if (convertView == null) {
            convertView = FaceItemLayout.createFaceItemView(context);
            Map<String, Integer> idMap = (Map<String, Integer>) convertView.getTag();
            viewHolder = new FaceViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(idMap.get("itemImageViewFace"));
            viewHolder.textView = (TextView) convertView.findViewById(idMap.get("itemTextViewFace"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FaceViewHolder) convertView.getTag();
        }

        // A null text clears the label, so a recycled view never keeps the previous emoji's text.
        if (emojis.get(position).getEmoText() != null) {
            viewHolder.textView.setText(emojis.get(position).getEmoText().toString());
        } else {
            viewHolder.textView.setText("");
        }

        // Glide binds the new request to the reused ImageView, replacing any earlier load for that
        // view.
        Glide.with(context).load(emojis.get(position).getPathofThumb()).into(viewHolder.imageView);
        return convertView;
    }

    private static class FaceViewHolder {
        TextView textView;
        ImageView imageView;
    }
}
