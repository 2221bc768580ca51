/*
 * Feeds a horizontal list of emoji items, each shown either as a static thumbnail loaded by Glide
 * or as an animated GIF view. Row views come from EmojiGridViewFactory with a map of view names to
 * ids in their tag, and getView swaps that tag for a holder so recycled rows skip the lookups. A
 * tap on the visible child goes to a click listener that reads emojis, context and
 * emojiSelectListener straight from this adapter, so those fields are package-visible.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.sdk.listener.EmojiSelectListener;
import com.ixdetec.bqmmsdk.view.EmojiGridViewFactory;
import com.ixdetec.bqmmsdk.widget.GifMovieView;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class HorizontalEmojiAdapter extends BaseAdapter {
    Context context;
    List<Emoji> emojis;
    EmojiSelectListener emojiSelectListener;

    public HorizontalEmojiAdapter(Context context, List<Emoji> emojis) {
        this.context = context;
        this.emojis = emojis;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Emoji at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HorizontalViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new HorizontalViewHolder();
            convertView = EmojiGridViewFactory.createHorizontalItemView(context);
            // The factory's tag is read only once per new view; it is overwritten by the holder
            // below, and recycled views carry the holder from then on.
            Map<String, Integer> idMap = (Map<String, Integer>) convertView.getTag();
            viewHolder.gifView = (GifMovieView) convertView.findViewById(idMap.get("horListItemGifMovieViewGIF"));
            viewHolder.imageView = (ImageView) convertView.findViewById(idMap.get("horListItemImageViewPNG"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HorizontalViewHolder) convertView.getTag();
        }

        viewHolder.gifView.setVisibility(View.VISIBLE);
        viewHolder.imageView.setVisibility(View.VISIBLE);
        // A non-empty local image path selects the first branch, but the static-or-animated choice
        // always follows the main image's extension. A main image ending in neither .png nor .gif
        // changes neither view.
        if (emojis.get(position).getPathofImage() != null && !emojis.get(position).getPathofImage().equals("")) {
            if (emojis.get(position).getMainImage().endsWith(".png")) {
                viewHolder.gifView.setVisibility(View.GONE);
                Glide.with(context).load(emojis.get(position).getPathofThumb()).into(viewHolder.imageView);

            } else if (emojis.get(position).getMainImage().endsWith(".gif")) {
                viewHolder.imageView.setVisibility(View.GONE);
                viewHolder.gifView.setMovieResourceByUri(emojis.get(position).getPathofImage());
            }

        } else {
            if (emojis.get(position).getMainImage().endsWith(".png")) {
                viewHolder.gifView.setVisibility(View.GONE);
                Glide.with(context).load(emojis.get(position).getMainImage()).into(viewHolder.imageView);

            } else if (emojis.get(position).getMainImage().endsWith(".gif")) {
                viewHolder.imageView.setVisibility(View.GONE);
                viewHolder.gifView.loadGif(emojis.get(position));

            }

        }

        // The listener goes on whichever child is still shown: the GIF view gets
        // HorizontalEmojiClickListener and the image view gets PopupEmojiClickListener. Each
        // listener holds this position and looks the emoji up in the adapter only when tapped.
        if (viewHolder.imageView.getVisibility() == View.GONE) {
            viewHolder.gifView.setOnClickListener(new HorizontalEmojiClickListener(this, position));
        } else if (viewHolder.gifView.getVisibility() == View.GONE) {
            viewHolder.imageView.setOnClickListener(new PopupEmojiClickListener(this, position));
        }
        return convertView;
    }

    /**
     * While no listener is set, both click listeners ignore taps.
     */
    public void setEmojiSelectListener(EmojiSelectListener listener) {
        this.emojiSelectListener = listener;
    }

    private static class HorizontalViewHolder {
        private GifMovieView gifView;
        private ImageView imageView;
    }

}
