/*
 * Fills a grid with emoticons, each cell showing a thumbnail that Glide loads and the emoticon's
 * text, or an empty label when it has none. Cells come from FaceItemLayout and are recycled
 * through a view holder kept in the view's tag.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.view.FaceItemLayout;
import com.ixdetec.sop.api.models.open.modelinfos.Emoticon;
import com.bumptech.glide.Glide;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class EmoticonGridAdapter extends BaseAdapter {

    private Context context;
    private List<Emoticon> emoticons;

    private static class EmoticonViewHolder {
        ImageView imageView;
        TextView textView;
    }

    /**
     * The collection must be a List, or the cast throws. It is stored by reference, so later
     * changes to it show up on the next refresh.
     */
    public EmoticonGridAdapter(Context context, AbsListView gridView, Collection<Emoticon> emoticons) {
        this.context = context;
        this.emoticons = (List<Emoticon>) emoticons;
    }

    @Override
    public int getCount() {
        return emoticons.size();
    }

    @Override
    public Object getItem(int position) {
        return emoticons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new cell's tag first holds a map from names to view ids. Once the two views are found, the
     * tag is replaced with the holder, so a recycled cell returns the holder directly.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmoticonViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = FaceItemLayout.createFaceItemView(context);
            Map<String, Object> tag = (Map<String, Object>) convertView.getTag();
            viewHolder = new EmoticonViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById((int) tag.get("itemImageViewFace"));
            viewHolder.textView = (TextView) convertView.findViewById((int) tag.get("itemTextViewFace"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EmoticonViewHolder) convertView.getTag();
        }
        // A null text is replaced with an empty string so a recycled cell does not keep the
        // previous emoticon's label.
        if (emoticons.get(position).getEmoText() != null){
            viewHolder.textView.setText(emoticons.get(position).getEmoText().toString());
        } else{
            viewHolder.textView.setText("");
        }
        // Glide loads the thumbnail into the recycled ImageView, replacing any image from the
        // cell's earlier position.
        Glide.with(context).load(emoticons.get(position).getThumbail()).into(viewHolder.imageView);
        return convertView;
    }
}
