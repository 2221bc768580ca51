/*
 * Builds in code a centered vertical page for a failed load: an image read from the asset
 * "bqmm_failload.png", an error message, and a reload button. Colors, sizes and texts are looked
 * up by name through ResourceLookup; each call is also given a literal value or a
 * StringResources.Store text. The root and every child get fixed ids, kept in a name-to-id map set
 * as the root's tag so callers can find the button and the other views.
 */
package com.ixdetec.bqmmsdk.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtils;
import com.ixdetec.bqmmsdk.resourceutil.StringResources;
import com.ixdetec.bqmmsdk.widget.ResourceLookup;

import java.util.HashMap;
import java.util.Map;

public class FailedLoadLayout { 
	
	/**
	 * Empty constructor; the view comes from the static createFailedLoadView, which needs no
	 * instance.
	 */
	public FailedLoadLayout(){
		
	}
	
	public static View createFailedLoadView(Context context){
        Map<String, Integer> ipacheScheme = new HashMap<String, Integer>();

		LinearLayout parentview_HorizontalLinearLayout = new LinearLayout(context);
		parentview_HorizontalLinearLayout.setId(268435457);
        ipacheScheme.put("failedloadlayout",268435457);
		parentview_HorizontalLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		parentview_HorizontalLinearLayout.setGravity(Gravity.CENTER);
		// 1 is LinearLayout.VERTICAL, so the image, text and button stack top to bottom, and
		// CENTER gravity centers the stack.
		parentview_HorizontalLinearLayout.setOrientation(1);

		ImageView childview_ImageView = new ImageView (context);
		childview_ImageView.setId(268435458);
        ipacheScheme.put("failedimage",268435458);
		childview_ImageView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 120), DensityUtils.dip2px(context, 90))); 
		// loadAssetDrawable catches the IOException itself, so a missing asset does not throw
		// here.
		childview_ImageView.setBackgroundDrawable(DrawableFactory.loadAssetDrawable("bqmm_failload.png", context));
		parentview_HorizontalLinearLayout.addView(childview_ImageView);

		TextView childview_TextView = new TextView(context);
		childview_TextView.setId(268435459);
        ipacheScheme.put("failedtext",268435459);
		LayoutParams tlayout = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// 5 dip margins on all four sides.
		tlayout.setMargins(DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 5));
		childview_TextView.setLayoutParams(tlayout); 
		childview_TextView.setGravity(Gravity.CENTER);
		childview_TextView.setTextColor(ResourceLookup.getColor(context, "bqmm_shop_network_error_text_color", 0xffbcbcbc)); 
		// The one-argument setTextSize treats the value as sp.
		childview_TextView.setTextSize(ResourceLookup.getDimension(context, "bqmm_shop_network_error_text_size", 18));
		childview_TextView.setText(ResourceLookup.getString(context, "bqmm_shop_network_error_text", StringResources.Store.networkErrorText, new Object[0]));
		parentview_HorizontalLinearLayout.addView(childview_TextView);

		Button childview_Button = new Button(context);
		childview_Button.setId(268435460);
        ipacheScheme.put("failedbutton",268435460);
		LayoutParams blayout = new LayoutParams(
				DensityUtils.dip2px(context, 80), 
				DensityUtils.dip2px(context, 45));
		// 10 dip above separates the button from the message; the other sides get 5 dip.
		blayout.setMargins(DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 5));
		childview_Button.setLayoutParams(blayout); 
		childview_Button.setGravity(Gravity.CENTER);
		childview_Button.setTextColor(ResourceLookup.getColor(context, "bqmm_reload_button_text_color", 0xff36cab6)); 
		childview_Button.setBackgroundColor(ResourceLookup.getColor(context, "bqmm_reload_button_background_color", 0xffffffff));
		// State list from createReloadButtonBackground: 1 px border, 5 px corners, translucent
		// blue when focused or pressed, transparent when enabled.
		childview_Button.setBackgroundDrawable(DrawableFactory.createReloadButtonBackground(context));
		childview_Button.setText(ResourceLookup.getString(context, "bqmm_reload_button_text", StringResources.Store.reloadButtonText, new Object[0]));
		childview_Button.setTextSize(ResourceLookup.getDimension(context, "bqmm_reload_button_text_size", 14));
		parentview_HorizontalLinearLayout.addView(childview_Button);

        // The tag is set last, after every id is in the map.
        parentview_HorizontalLinearLayout.setTag(ipacheScheme );
		return parentview_HorizontalLinearLayout;
	}
}
