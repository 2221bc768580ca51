/*
 * Builds in code one square cell, sized from 90 by 90 dip, for a grid of faces. The cell holds a
 * 55 by 55 dip image centered in it, with a small grey caption below. The child ids are stored in
 * a name-to-id map, under "itemImageViewFace" and "itemTextViewFace", which is set as the cell's
 * tag so callers can look the children up.
 */
package com.ixdetec.bqmmsdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtils;

import java.util.HashMap;
import java.util.Map;

public class FaceItemLayout {

	@SuppressLint("NewApi")
	public static View createFaceItemView(Context context){
		Map<String, Integer> ipacheScheme = new HashMap<String, Integer>();

		RelativeLayout rootlayout = new RelativeLayout(context);
		AbsListView.LayoutParams layout_RelativeLayout = new AbsListView.LayoutParams(DensityUtils.dip2px(context,90),DensityUtils.dip2px(context,90));
		rootlayout.setLayoutParams(layout_RelativeLayout);
		rootlayout.setGravity(Gravity.CENTER);

		ImageView imageview = new ImageView(context);
		// The id must be set here, because the caption's BELOW rule further down reads
		// imageview.getId().
		imageview.setId(318767105);
		ipacheScheme.put("itemImageViewFace",318767105);
		RelativeLayout.LayoutParams layout_imageview = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context,55),DensityUtils.dip2px(context,55));
		layout_imageview.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageview.setLayoutParams(layout_imageview);
		imageview.setAdjustViewBounds(true);
		imageview.setBackgroundColor(Color.TRANSPARENT);
		imageview.setContentDescription(null);
		imageview.setScaleType(ScaleType.CENTER_CROP);

		rootlayout.addView(imageview);

		TextView itemtextview = new TextView(context);
		itemtextview.setId(318767106);
		ipacheScheme.put("itemTextViewFace",318767106);
		RelativeLayout.LayoutParams layout_itemtextview = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Together these rules place the caption under the image and center it horizontally, with
		// a 2 dip top margin.
		layout_itemtextview.addRule(RelativeLayout.BELOW,imageview.getId());
		layout_itemtextview.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout_itemtextview.setMargins(0, DensityUtils.dip2px(context,2), 0, 0);
		itemtextview.setLayoutParams(layout_itemtextview);
		itemtextview.setTextColor(0xffbcbcbc);
		// SP unit, so the size of 11 follows the user's font scale, unlike a dip size.
		itemtextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		rootlayout.addView(itemtextview);

		rootlayout.setTag(ipacheScheme);
		return rootlayout;
	}
}
