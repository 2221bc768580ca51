/*
 * Builds in code the grid cells for the emoji keyboard: one with a single image, and one with a
 * unicode text view over a hidden image. Each cell is a RelativeLayout sized from 50 by 60 dip,
 * with its children centered. The children get fixed ids, recorded in a name-to-id map set as the
 * cell's tag. Callers read that map through getTag to find the children; EmojiGridAdapter does so
 * for the unicode cell and then replaces the tag with its own holder.
 */
package com.ixdetec.bqmmsdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtils;

import java.util.HashMap;
import java.util.Map;

public class EmojiItemLayouts {

    /**
     * Returns a cell holding only the image registered as "keyboardimageview".
     */
    @SuppressLint("NewApi")
	public static View createEmojiItemView(Context context){
        Map<String, Integer> ipacheScheme = new HashMap<String, Integer>();

        RelativeLayout rootlayout = new RelativeLayout(context);
        // AbsListView params because the cell goes straight into a list or grid; 50 and 60 are
        // passed through DensityUtils.dip2px.
        AbsListView.LayoutParams layout_RelativeLayout = new AbsListView.LayoutParams(DensityUtils.dip2px(context,50),DensityUtils.dip2px(context,60));
        rootlayout.setLayoutParams(layout_RelativeLayout);
        rootlayout.setGravity(Gravity.CENTER);

        ImageView imageview = new ImageView(context);
        imageview.setId(301989889);
        ipacheScheme.put("keyboardimageview",301989889);
        RelativeLayout.LayoutParams layout_imageview = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context,30),DensityUtils.dip2px(context,30));
        imageview.setLayoutParams(layout_imageview);
        // The rule is added after setLayoutParams, but on the same params object, so it still
        // applies when the view is laid out.
        layout_imageview.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageview.setAdjustViewBounds(true);
        imageview.setBackgroundColor(Color.TRANSPARENT);
        imageview.setContentDescription(null);
        // CENTER_CROP fills the 30 by 30 square and crops any image whose aspect ratio differs.
        imageview.setScaleType(ScaleType.CENTER_CROP);

        rootlayout.addView(imageview);

        rootlayout.setTag(ipacheScheme);
        return rootlayout;
	}

    /**
     * 创建支持unicode的emoji item
     * ------------------------ 
     * 包含一个unicode emoji 的 TextView                      keyboardUnicodeEmojiItemview
     * 包含一个删除键的 ImageView(默认隐藏)                   keyboardUnicodeImageview
     */
    public static View createUnicodeEmojiItemView(Context context) {

    	// Ids registered here are the names EmojiGridAdapter reads back from the tag.
    	Map<String, Integer> ipacheScheme = new HashMap<String, Integer>();
        RelativeLayout rootlayout = new RelativeLayout(context);

        AbsListView.LayoutParams layout_RelativeLayout = new AbsListView.LayoutParams(DensityUtils.dip2px(context,50),DensityUtils.dip2px(context,60));
        rootlayout.setLayoutParams(layout_RelativeLayout);
        rootlayout.setGravity(Gravity.CENTER);

        TextView unicodeTextView = new TextView(context);
        // 24 in COMPLEX_UNIT_DIP, so the glyph size follows density but not the user's font scale.
        unicodeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
        unicodeTextView.setId(301989890);
        ipacheScheme.put("keyboardUnicodeEmojiItemview",301989890);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the text view is just as big as its glyph.
        RelativeLayout.LayoutParams layout_UnicodeTextView = new RelativeLayout.LayoutParams(-2, -2);
        unicodeTextView.setLayoutParams(layout_UnicodeTextView);
        layout_UnicodeTextView.addRule(RelativeLayout.CENTER_IN_PARENT);
        unicodeTextView.setBackgroundColor(Color.TRANSPARENT);
        unicodeTextView.setContentDescription(null);
        unicodeTextView.setTextColor(Color.BLACK);
        
        rootlayout.addView(unicodeTextView);
        
        ImageView imageview = new ImageView(context);
        imageview.setId(301989891);
        ipacheScheme.put("keyboardUnicodeImageview",301989891);
        RelativeLayout.LayoutParams layout_imageview = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context,30),DensityUtils.dip2px(context,30));
        imageview.setLayoutParams(layout_imageview);
        layout_imageview.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageview.setAdjustViewBounds(true);
        imageview.setBackgroundColor(Color.TRANSPARENT);
        imageview.setContentDescription(null);
        imageview.setScaleType(ScaleType.CENTER_CROP);
        
        // Added after the text view, so it draws on top where both are visible.
        rootlayout.addView(imageview);
        
        // Hidden by default; EmojiGridAdapter shows it, and hides the text, only for the
        // "delete_flag" entry.
        imageview.setVisibility(View.GONE);
        
        rootlayout.setTag(ipacheScheme);
        return rootlayout;
    }
}
