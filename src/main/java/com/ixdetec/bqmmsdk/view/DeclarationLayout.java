/*
 * Builds a full-screen white vertical page in code: a title bar from DeclarationTitleView, then a
 * failed view and an empty view, both GONE, then a WebView. Each child gets a fixed id. A map from
 * name to id is set as the root's tag, so callers can find the children by name through getTag.
 */
package com.ixdetec.bqmmsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixdetec.bqmmsdk.ui.store.StoreEmptyView;
import com.ixdetec.bqmmsdk.ui.store.StoreFailedView;

import java.util.HashMap;
import java.util.Map;

public class DeclarationLayout {
	public static View createDeclarationView(Context context){
		// Name-to-id map, handed out through the root's tag at the end.
		Map<String, Integer> ipacheScheme = new HashMap<String, Integer>();

		LinearLayout rootlayout = new LinearLayout(context);
		LinearLayout.LayoutParams layout_LinearLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		rootlayout.setBackgroundColor(Color.WHITE);
		rootlayout.setOrientation(LinearLayout.VERTICAL);
		rootlayout.setLayoutParams(layout_LinearLayout);

		View topview = DeclarationTitleView.createTitleBar(context);
		topview.setId(419430401);
		ipacheScheme.put("declarationTitleView",419430401);
		rootlayout.addView(topview);

		StoreFailedView failed = new StoreFailedView(context);
		failed.setId(419430402);
		ipacheScheme.put("declarationFailedlLoadLayout",419430402);
		LinearLayout.LayoutParams layout_failed = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		failed.setLayoutParams(layout_failed);
		// Starts GONE so it takes no space in the vertical stack until it is made visible.
		failed.setVisibility(View.GONE);
		rootlayout.addView(failed);

		StoreEmptyView empty = new StoreEmptyView(context);
		RelativeLayout.LayoutParams layout_empty = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		empty.setId(419430403);
		ipacheScheme.put("declarationEmptyLayout",419430403);
		empty.setLayoutParams(layout_empty);
		empty.setVisibility(View.GONE);
		rootlayout.addView(empty);

		// With the two views above GONE, the WebView fills the space under the title bar.
		WebView webview = new WebView(context);
		webview.setId(419430404);
		ipacheScheme.put("declarationWebView",419430404);
		LinearLayout.LayoutParams layout_web = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		webview.setLayoutParams(layout_web);
		rootlayout.addView(webview);

		// The tag is set last, once every id has been put in the map.
		rootlayout.setTag(ipacheScheme);
		return rootlayout;
	}
}
