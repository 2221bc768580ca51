/*
 * Grid adapter that shows one thumbnail per Emoji, choosing one of two cell layouts from the
 * isEmojiGrid flag given at construction. A new cell finds its ImageView through the name-to-id
 * map the factory leaves in the view tag, then replaces the tag with a holder that recycled cells
 * reuse. Thumbnails load through Glide with the bqmm_pic_bg placeholder set by ResourceLookup.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.view.EmojiGridViewFactory;
import com.ixdetec.bqmmsdk.widget.ResourceLookup;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class PackageDetailGridAdapter extends BaseAdapter {

    private Context context;
    private List<Emoji> emojis;
    /**
     * Fixed for the adapter's lifetime, so every cell it builds uses the same layout and the same
     * id key.
     */
    private boolean isEmojiGrid;

    public PackageDetailGridAdapter(List<Emoji> emojis, Context context, boolean isEmojiGrid) {
        this.context = context;
        this.emojis = emojis;
        this.isEmojiGrid = isEmojiGrid;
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
        // This fresh holder is only kept for a new cell; a recycled cell replaces it with the one
        // stored in its tag.
        GridViewHolder gridViewHolder = new GridViewHolder();
        Emoji emojiObj = (Emoji) getItem(position);
        if (convertView == null) {
            if (isEmojiGrid) {
                convertView = EmojiGridViewFactory.createEmojiGridItemView(context);
                gridViewHolder.imageView = (ImageView) convertView.findViewById(((Map<String, Integer>) convertView.getTag()).get("emojiGridViewImageView"));
            } else {
                convertView = EmojiGridViewFactory.createFaceGridItemView(context);
                gridViewHolder.imageView = (ImageView) convertView.findViewById(((Map<String, Integer>) convertView.getTag()).get("faceGridViewImageView"));
            }
            convertView.setTag(gridViewHolder);
        } else {
            gridViewHolder = (GridViewHolder) convertView.getTag();
        }
        // A non-empty local thumbnail path is preferred; a null or empty path falls back to the
        // URL from getThumbail.
        if (emojiObj.getPathofThumb() != null && !emojiObj.getPathofThumb().equals("")) {
            ResourceLookup.loadPlaceholder(Glide.with(context).load(emojiObj.getPathofThumb()), context, "bqmm_pic_bg").into(gridViewHolder.imageView);

        } else {
            ResourceLookup.loadPlaceholder(Glide.with(context).load(emojiObj.getThumbail()), context, "bqmm_pic_bg").into(gridViewHolder.imageView);
        }
        return convertView;
    }

    class GridViewHolder {
        ImageView imageView;
    }
}
