/*
 * Fills a keyboard grid with emoticon images, recycling cells built by EmojiItemLayouts through a
 * view holder stored in each cell's tag. The entry whose code is "delete_flag" shows a bundled
 * delete image; every other entry shows its thumbnail, loaded by Glide.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdetec.bqmmsdk.view.EmojiItemLayouts;
import com.ixdetec.bqmmsdk.widget.ResourceLookup;
import com.ixdetec.sop.api.models.open.modelinfos.Emoticon;
import com.bumptech.glide.Glide;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class KeyboardEmoticonAdapter extends BaseAdapter {

    private Context context;
    private List<Emoticon> emoticons;

    private static class KeyboardViewHolder {
        ImageView imageView;
    }

    /**
     * The collection must be a List, or the cast throws; it is stored by reference, not copied.
     */
    public KeyboardEmoticonAdapter(Context context, AbsListView gridView, Collection<Emoticon> emojiIcons) {
        this.context = context;
        this.emoticons = (List<Emoticon>) emojiIcons;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeyboardViewHolder keyboardViewHolder = null;
        if (convertView == null) {
            convertView = EmojiItemLayouts.createEmojiItemView(context);
            // A new cell's tag holds a map from names to view ids until it is replaced by the
            // holder below.
            Map<String, Object> tag = (Map<String, Object>) convertView.getTag();
            keyboardViewHolder = new KeyboardViewHolder();
            keyboardViewHolder.imageView =(ImageView) convertView.findViewById((int) tag.get("keyboardimageview"));
            convertView.setTag(keyboardViewHolder);
        } else {
            keyboardViewHolder = (KeyboardViewHolder) convertView.getTag();
        }
        // getEmoCode must be non-null for every entry, since equals is called on it. "delete_flag"
        // marks the delete key rather than a real emoticon.
        if (emoticons.get(position).getEmoCode().equals("delete_flag")){
            // The delete image comes from the bundled resources with a null fallback drawable.
            keyboardViewHolder.imageView.setImageDrawable(ResourceLookup.getDrawable(context, "bqmm_emoji_delete_img", null));
        }else{
            Glide.with(context).load(emoticons.get(position).getThumbail()).into(keyboardViewHolder.imageView);
        }
        return convertView;
    }
}
