/*
 * List adapter for the keyboard's emoji page. Each cell is an image from EmojiItemLayouts, and its
 * ImageView id is taken once from the tag's name-to-id map before a holder replaces the tag. An
 * entry whose code is "delete_flag" shows a bundled delete drawable instead of a thumbnail.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.view.EmojiItemLayouts;
import com.ixdetec.bqmmsdk.widget.ResourceLookup;
import com.bumptech.glide.Glide;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class KeyboardEmojiAdapter extends BaseAdapter {

    private Context context;
    private List<Emoji> emojis;

    /**
     * The AbsListView argument is never stored or used.
     */
    public KeyboardEmojiAdapter(Context context, AbsListView alv, Collection<Emoji> emojisCollection) {
        this.context = context;
        // The collection must be a List; any other Collection makes this cast throw
        // ClassCastException.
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
        KeyboardViewHolder viewHolder;
        if (convertView == null) {
            convertView = EmojiItemLayouts.createEmojiItemView(context);
            Map<String, Integer> idMap = (Map<String, Integer>) convertView.getTag();
            viewHolder = new KeyboardViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(idMap.get("keyboardimageview"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (KeyboardViewHolder) convertView.getTag();
        }

        // Every entry needs a non-null emoji code, because equals is called on it. The delete
        // entry is recognised only by this exact code string.
        if (emojis.get(position).getEmoCode().equals("delete_flag")) {
            Drawable deleteDrawable = ResourceLookup.getDrawable(context, "bqmm_emoji_delete_img", null);
            viewHolder.imageView.setImageDrawable(deleteDrawable);
        } else {
            // Other entries load their local thumbnail path with Glide into the reused ImageView.
            Glide.with(context).load(emojis.get(position).getPathofThumb()).into(viewHolder.imageView);
        }
        return convertView;
    }

    private static class KeyboardViewHolder {
        ImageView imageView;
    }
}
