/*
 * Feeds a grid of Emoji items, one cell per list entry, using the unicode emoji cell from
 * EmojiItemLayouts. Each cell shows the delete image for the entry whose code is "delete_flag",
 * and the emoji code as text for every other entry. When BQMM has a unicode emoji provider, the
 * text first goes through UnicodeEmojiSpanner; otherwise the raw code is shown. Cells are
 * recycled, with a holder kept in each view's tag.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.ixdetec.bqmmsdk.ui.keyboard.UnicodeEmojiSpanner;
import com.ixdetec.bqmmsdk.view.EmojiItemLayouts;
import com.ixdetec.bqmmsdk.widget.ResourceLookup;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class EmojiGridAdapter extends BaseAdapter {


	private Context context;
	/**
	 * Held as a List for access by index; getCount, getItem and getView all read it by position.
	 */
	private List<Emoji> emojis;
	
	public EmojiGridAdapter(Context context, AbsListView parent,
			Collection<Emoji> emojis) {
		super();
		this.context = context;
		this.emojis = (List<Emoji>) emojis;
	}

	@Override
	public int getCount() {
		return emojis.size();
	}

	@Override
	public Object getItem(int arg0) {
		return emojis.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so an item's id changes when entries before it are added
		// or removed.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = EmojiItemLayouts.createUnicodeEmojiItemView(context);
			// The new cell's tag holds the name-to-id map from EmojiItemLayouts. It must be read
			// here, before setTag below replaces it with the holder.
			Map<String, Integer> ipacheScheme = (Map<String, Integer>)convertView.getTag();
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(ipacheScheme.get("keyboardUnicodeEmojiItemview"));
			holder.image = (ImageView) convertView.findViewById(ipacheScheme.get("keyboardUnicodeImageview"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both branches set the visibility of both views, because a recycled cell may last have
		// shown the other kind of entry.
		if(emojis.get(position).getEmoCode().equals("delete_flag")){
			holder.image.setVisibility(View.VISIBLE);
			holder.text.setVisibility(View.GONE);
			holder.image.setImageDrawable(ResourceLookup.getDrawable(context, "bqmm_emoji_delete_img", null));
		} else {
			holder.image.setVisibility(View.GONE);
			holder.text.setVisibility(View.VISIBLE);
			if(BQMM.getInstance().getUnicodeEmojiProvider()!=null){
				String emoCode = emojis.get(position).getEmoCode();
				SpannableStringBuilder builder = new SpannableStringBuilder(emoCode);
				// Spans cover the whole code, from 0 to its length, and are measured with the
				// TextView's own paint.
				UnicodeEmojiSpanner.addEmojis(builder, 0, builder.length(), holder.text.getPaint());
				holder.text.setText(builder);
			} else {
				holder.text.setText(emojis.get(position).getEmoCode());
			}
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView text;
		ImageView image;
	}

}
