/*
 * Builds the sticker-store screens in code rather than from layout files: a title bar, a list page
 * that embeds that title bar, a banner carousel, list and group rows for an expandable list, and
 * an error or loading panel. Each static factory creates a new view tree and gives fixed numeric
 * IDs to the children a caller must reach. It records those IDs in a map from string key to ID and
 * sets that map as the root's tag, so a caller holding only the root can find the children. The
 * keys and IDs are therefore the contract with any code that uses these views. Nothing is shared
 * between calls, so every call returns independent views.
 */
package com.ixdetec.bqmmsdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtils;
import com.ixdetec.bqmmsdk.ui.store.StoreEmptyView;
import com.ixdetec.bqmmsdk.ui.store.StoreFailedView;
import com.ixdetec.bqmmsdk.widget.DownloadButton;
import com.ixdetec.bqmmsdk.widget.ResourceLookup;

import java.util.HashMap;
import java.util.Map;

/**
 * Stateless holder of static view factories; every method takes only a Context and returns a new
 * root whose tag is a Map<String, Integer> of child keys to IDs.
 */
public class DeclarationTitleView {

	
	/**
	 * Builds a RelativeLayout bar with three parts: a back icon pinned left, a single-line title
	 * centred in the bar, and a right-aligned frame holding a text button and a settings image.
	 * Both right-side controls start GONE, so a caller shows the one it needs. Tag keys are
	 * titleViewButtonBack, titleViewTextViewText, titleViewImageViewAdd and titleViewTextViewSort.
	 */
	@SuppressLint("NewApi")
	public  static View createTitleBar(Context context){
		// Each put reads getId() back, so it must come after the matching setId call, or it would
		// store the unset ID.
		Map<String, Integer> idMapping = new HashMap<String, Integer>();
		
		// These two variables are reused, but a new params object is built for every child,
		// because setLayoutParams keeps the object it is given and a shared one would be changed
		// for earlier views too.
		LinearLayout.LayoutParams layoutParams  ;
		RelativeLayout.LayoutParams relateLayoutParams ; 
		
		
		RelativeLayout titleViewLayout = new RelativeLayout(context);
		titleViewLayout.setBackgroundColor(ResourceLookup.getColor(context, "bqmm_titlebar_bg", 0xff2e2e2e));  //#2e2e2e
		// Width fills the parent; the height comes from a lookup by the name bqmm_titlebar_height,
		// with 55 passed as the fallback.
		relateLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT , ResourceLookup.getDimension(context, "bqmm_titlebar_height", 55));  //55 titleView height
		titleViewLayout.setLayoutParams(relateLayoutParams) ; 
		
		
		//back button layout
		LinearLayout titleViewButtonBackLayout = new LinearLayout(context);
		// Fixed ID so the view can be found again through the tag map.
		titleViewButtonBackLayout.setId(503316481);
		idMapping.put("titleViewButtonBack", titleViewButtonBackLayout.getId());
		// The back area is a 40 by 30 dp box, vertically centred against the bar's left edge.
		relateLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 40), DensityUtils.dip2px(context, 30));
		relateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT) ; 
		relateLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL) ; 
		// The 10 dp left padding leaves 30 dp of width for the icon, because the image below fills
		// its parent.
		titleViewButtonBackLayout.setPadding(DensityUtils.dip2px(context, 10), 0, 0, 0) ;   //10 padding left
		titleViewButtonBackLayout.setLayoutParams(relateLayoutParams);
		
		ImageView image = new ImageView(context);
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The icon is set as a background, so it is stretched to the view's full bounds instead of
		// being scaled as image content.
		image.setBackgroundResource(ResourceLookup.getResourceId(context, "drawable", "bqmm_back"));
		layoutParams.gravity = Gravity.CENTER_VERTICAL ; 
		image.setLayoutParams(layoutParams);
		titleViewButtonBackLayout.addView(image);
		// No click listener is attached here, so the back area does nothing until a caller wires
		// it.
		titleViewLayout.addView(titleViewButtonBackLayout) ; 
		
		
		//title bar center textview 
		TextView titleBarTextView = new TextView(context);
		relateLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Both centring rules are applied to the parent, so the title stays centred in the bar no
		// matter how wide the side controls are.
		relateLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		relateLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleBarTextView.setId(503316482);
		idMapping.put("titleViewTextViewText", titleBarTextView.getId());
		titleBarTextView.setTextColor(ResourceLookup.getColor(context, "bqmm_titletext_tc", 0xffffffff));
		titleBarTextView.setTextSize(ResourceLookup.getTextSize(context, "bqmm_title_text_size", 19));
		// A marquee only scrolls while the TextView is single-line and focused or selected, so the
		// focusable flags and setSingleLine below are needed for it.
		titleBarTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);  
		titleBarTextView.setFocusable(true);
		titleBarTextView.setFocusableInTouchMode(true);
		titleBarTextView.setGravity(Gravity.CENTER);
		titleBarTextView.setSingleLine() ; 
		titleBarTextView.setLayoutParams(relateLayoutParams);
		titleViewLayout.addView(titleBarTextView) ; 
		
		
		
		
		
		//right button 
		FrameLayout frameLayout = new FrameLayout(context); 
		// The frame wraps its children and is pinned to the right edge with a 15 dp right margin,
		// vertically centred.
		relateLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) ; 
		relateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT) ; 
		relateLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL) ; 
		relateLayoutParams.setMargins(0, 0, DensityUtils.dip2px(context, 15), 0);
		frameLayout.setLayoutParams(relateLayoutParams);



		// A 30 dp square image, hidden by default and stored under the key titleViewImageViewAdd.
		ImageView catoryMgEmotionMgView = new ImageView(context);
		catoryMgEmotionMgView.setId(503316483);
		idMapping.put("titleViewImageViewAdd", catoryMgEmotionMgView.getId());
		relateLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 30), DensityUtils.dip2px(context, 30)); //30
		relateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relateLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		relateLayoutParams.setMargins(0, 0, DensityUtils.dip2px(context, 15), 0);
		catoryMgEmotionMgView.setBackgroundResource(ResourceLookup.getResourceId(context, "drawable","bqmm_setting2x"));
		catoryMgEmotionMgView.setVisibility(View.GONE) ; 
		catoryMgEmotionMgView.setLayoutParams(relateLayoutParams);
		
		
		// A text button for sorting; hidden by default, with its size and colour looked up by name
		// and white passed as the fallback colour.
		TextView rightButton = new TextView(context);
		rightButton.setId(503316484);
		idMapping.put("titleViewTextViewSort", rightButton.getId());
		relateLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relateLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		relateLayoutParams.setMargins(0, 0, DensityUtils.dip2px(context, 15), 0);
		rightButton.setTextSize(ResourceLookup.getTextSize(context,"bqmm_sort_button_text_size", 20) ) ; 
		rightButton.setTextColor(ResourceLookup.getColor(context,"bqmm_sort_button_color", 0xffffffff)) ; 
		rightButton.setVisibility(View.GONE) ; 
		rightButton.setLayoutParams(relateLayoutParams);
		
		// A FrameLayout draws children in the order they are added, so if both are visible the
		// image added second draws over the text.
		frameLayout.addView(rightButton);
		frameLayout.addView(catoryMgEmotionMgView)  ; 

		
		titleViewLayout.addView(frameLayout) ; 
		
		
		
		// Readers of this tag must cast it back to Map<String, Integer>.
		titleViewLayout.setTag(idMapping);
		
		return titleViewLayout ; 
	}
	
	
	/**
	 * Builds a vertical page: the title bar, then a load-failure view that starts GONE, then a
	 * RelativeLayout that stacks an expandable list with an empty-state view. Tag keys are
	 * storeListViewRoot, storeListViewTitleView, storeListFailedlLoadLayout,
	 * storeListExpandableListView and storeListEmptyLayout.
	 */
	@SuppressLint("NewApi")
	public static View createStoreList(Context context){
		Map<String,Integer> idMapping = new HashMap<String,Integer>();
		LinearLayout.LayoutParams layoutParams  ;
		RelativeLayout.LayoutParams relateLayoutParams ; 
		
		LinearLayout listViewRoot = new LinearLayout(context);
		listViewRoot.setId(520093697);
		idMapping.put("storeListViewRoot", listViewRoot.getId());
		layoutParams  = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT) ; 
		listViewRoot.setOrientation(LinearLayout.VERTICAL);
		listViewRoot.setBackgroundColor(Color.WHITE) ; 
		listViewRoot.setLayoutParams(layoutParams) ; 
		
		
		
		// The title bar keeps its own tag map for its children. Only its root gets a new ID here,
		// so the two maps stay independent, and children of the title bar are looked up through
		// the title bar's tag, not this one.
		View titlview = createTitleBar(context);
		titlview.setId(520093698);
		idMapping.put("storeListViewTitleView", titlview.getId());
		listViewRoot.addView(titlview) ; 
		
		
		
		// The failure view is MATCH_PARENT in a vertical LinearLayout. When it is shown it takes
		// the height left below the title bar, and the list container after it gets none. This is
		// how the page switches between the failure state and the list.
		StoreFailedView failedLoadLayout = new StoreFailedView(context) ; 
		failedLoadLayout.setId(520093699);
		idMapping.put("storeListFailedlLoadLayout", failedLoadLayout.getId());
		failedLoadLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT)) ; 
		failedLoadLayout.setVisibility(View.GONE)  ; 
		listViewRoot.addView(failedLoadLayout) ; 
		
		
		
		RelativeLayout expandListViewRoot = new RelativeLayout(context) ; 
		expandListViewRoot.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) ; 
		
		
		ExpandableListView expandableListView = new ExpandableListView(context);
		relateLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT) ; 
		// The divider and group indicator are removed and the scrollbar is turned off, so rows
		// draw their own dividers and no expand arrow appears.
		expandableListView.setDivider(null);
		expandableListView.setVerticalScrollBarEnabled(false) ; 
		expandableListView.setScrollingCacheEnabled(true) ; 
		expandableListView.setGroupIndicator(null) ; 
		expandableListView.setId(520093700);
		idMapping.put("storeListExpandableListView", expandableListView.getId());
		expandableListView.setLayoutParams(relateLayoutParams) ; 
		expandListViewRoot.addView(expandableListView) ; 
		
		
		// Added after the list in the same RelativeLayout, so it draws on top of it. It is left
		// visible here, so hiding it is up to the caller.
		StoreEmptyView emptyLayout = new StoreEmptyView(context) ; 
		relateLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) ; 
		emptyLayout.setId(520093701);
		idMapping.put("storeListEmptyLayout", emptyLayout.getId());
		emptyLayout.setLayoutParams(relateLayoutParams) ; 
		expandListViewRoot.addView(emptyLayout) ; 
		

		
		
		listViewRoot.addView(expandListViewRoot) ; 
		
		
		
		
		listViewRoot.setTag(idMapping);
		
		
		return listViewRoot ; 
	}
	
	
	
	
	
	
	
	
	
	/**
	 * Builds a banner whose root uses AbsListView params, so it can be placed inside a list. A
	 * grey placeholder and a ViewPager share one area, and a bottom-aligned overlay holds a hidden
	 * caption and a RadioGroup for page dots. Tag keys are bannerImageViewError, bannerViewPager,
	 * bannerTextViewText and bannerRadioGroupPoints.
	 */
	public static View createBanner(Context context) {
		Map<String, Integer> idMapping = new HashMap<String, Integer>();
		RelativeLayout bannerRoot = new RelativeLayout(context);

		AbsListView.LayoutParams layoutParams;
		
		layoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bannerRoot.setLayoutParams(layoutParams) ; 
		

		ImageView bannerImageViewFail = new ImageView(context);

		bannerImageViewFail.setId(553648129);
		idMapping.put("bannerImageViewError", bannerImageViewFail.getId());
		RelativeLayout.LayoutParams rlayout;
		// The height is the screen width divided by 1.8 and cut to an int. For example, 1080 gives
		// 600 px and 1000 gives 555.55, which becomes 555.
		rlayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (DensityUtils.getScreenW(context) / 1.8));
		rlayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		bannerImageViewFail.setLayoutParams(rlayout);
		// The alpha byte is dd rather than ff, so the grey placeholder is partly translucent.
		int backgroundColor = 0xddbcbcbc;
		bannerImageViewFail.setBackgroundColor(backgroundColor);
		bannerRoot.addView(bannerImageViewFail) ; 


		// The pager gets the same height as the placeholder and is added after it. It draws over
		// the placeholder, and the grey shows only where the pager has no content.
		final ViewPager mCustomViewPager = new ViewPager(context);
		rlayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (DensityUtils.getScreenW(context) / 1.8));

		mCustomViewPager.setId(553648130);
		idMapping.put("bannerViewPager", mCustomViewPager.getId());
		mCustomViewPager.setLayoutParams(rlayout);

		bannerRoot.addView(mCustomViewPager);

		LinearLayout relativeLayout = new LinearLayout(context);
		rlayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// ALIGN_BOTTOM against the pager's ID lines up the overlay's bottom edge with the pager's
		// bottom, so the caption and dots sit on the image. This works only because the pager's ID
		// was set earlier.
		rlayout.addRule(RelativeLayout.ALIGN_BOTTOM , mCustomViewPager.getId());
		relativeLayout.setOrientation(LinearLayout.VERTICAL);
		relativeLayout.setLayoutParams(rlayout);

		TextView emojiTitleText = new TextView(context);
		LinearLayout.LayoutParams llLayout;
		emojiTitleText.setId(553648131);
		idMapping.put("bannerTextViewText", emojiTitleText.getId());
		llLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		emojiTitleText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		emojiTitleText.setTextColor(Color.WHITE);
		// The size is given in sp, so it follows the user's font scale setting.
		emojiTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		emojiTitleText.setVisibility(View.GONE) ; 		
		emojiTitleText.setLayoutParams(llLayout);
		
		relativeLayout.addView(emojiTitleText);

		// The group is created empty; it is 10 dp tall, fills the width and centres its items
		// horizontally.
		RadioGroup pageGroup = new RadioGroup(context);
		
		pageGroup.setId(553648132) ; 
		idMapping.put("bannerRadioGroupPoints", pageGroup.getId());
		relativeLayout.setOrientation(LinearLayout.VERTICAL);
		llLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 10));
		pageGroup.setGravity(Gravity.CENTER_HORIZONTAL);
		pageGroup.setOrientation(RadioGroup.HORIZONTAL);
		pageGroup.setLayoutParams(llLayout);
		relativeLayout.addView(pageGroup);

		bannerRoot.addView(relativeLayout);

		bannerRoot.setTag(idMapping);

		return bannerRoot;
	}

	

	
	/**
	 * Builds one row for the list: a 63 dp icon on the left, a "new" badge over it, a download
	 * button on the right, a text column between them and a divider under the icon. Tag keys are
	 * listItemRoot, listItemImageView, listItemImageViewNewEmoji, listItemButtonDownload,
	 * listItemLinearLayoutContent, listItemTextViewTitle, listItemTextViewIntroduction and
	 * listItemTextViewTime.
	 */
	@SuppressLint("NewApi") 
	public static View  createListItem(Context context){
		Map<String,Integer> idMapping = new HashMap<String,Integer>();
		RelativeLayout listItemRoot = new RelativeLayout(context);
	
		AbsListView.LayoutParams layoutParams;
		RelativeLayout.LayoutParams relateLayoutParams ; 
		LinearLayout.LayoutParams  llLayout ; 
		
		
		
		layoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);
		// The background comes from DrawableFactory.createCheckedBackground.
		listItemRoot.setBackgroundDrawable( DrawableFactory.createCheckedBackground(context)) ; 
		listItemRoot.setId(570425345);
		idMapping.put("listItemRoot", listItemRoot.getId());
		listItemRoot.setLayoutParams (layoutParams);
		
		
		ImageView listItemImageView = new ImageView(context); 
		relateLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 63) ,
				DensityUtils.dip2px(context, 63)) ;  //63
		// With 15 dp margins on every side, the icon sets the row height: 15 + 63 + 15 = 93 dp,
		// plus the divider below it.
		relateLayoutParams.setMargins(DensityUtils.dip2px(context, 15), DensityUtils.dip2px(context, 15), DensityUtils.dip2px(context, 15), DensityUtils.dip2px(context, 15)); //15
		listItemImageView.setLayoutParams(relateLayoutParams);
		listItemImageView.setId(570425346) ; 
		idMapping.put("listItemImageView", listItemImageView.getId());
		listItemRoot.addView(listItemImageView) ; 
		
		
		
		// The badge has no position rule against the icon, so it sits at the row's top-left. Its
		// 10 dp left margin is less than the icon's 15 dp, so it overlaps the icon's corner. It is
		// added after the icon, so it draws above it.
		ImageView imageViewNewEmoji = new ImageView(context);
		imageViewNewEmoji.setId(570425347);
		idMapping.put("listItemImageViewNewEmoji", imageViewNewEmoji.getId());
		relateLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 40),
				DensityUtils.dip2px(context, 40));   //40, 40
		relateLayoutParams.setMargins(DensityUtils.dip2px(context, 10), 0, 0, 0);
		relateLayoutParams.addRule(RelativeLayout.ALIGN_TOP);
		imageViewNewEmoji.setLayoutParams(relateLayoutParams);
		imageViewNewEmoji.bringToFront();
		imageViewNewEmoji.setImageDrawable(DrawableFactory.loadAssetDrawable("bqmm_new3x.png", context));
		listItemRoot.addView(imageViewNewEmoji) ; 
		
		
		
		
		DownloadButton downloadButton = new DownloadButton(context); 
		// A 65 by 35 dp button, vertically centred and pinned right with a 10 dp right margin.
		relateLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 65), DensityUtils.dip2px(context, 35));  // 65 , 35
		downloadButton.setId(570425348);
		idMapping.put("listItemButtonDownload", downloadButton.getId());
		relateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT) ; 
		relateLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL) ; 
		relateLayoutParams.setMargins(0, 0, DensityUtils.dip2px(context, 10), 0) ; 
		// Idle text uses this fixed colour. The downloading colour is looked up by name, with
		// white passed as the fallback.
		int textDefaultColor = 0xff36cab6; 
		downloadButton.setTextColor(textDefaultColor);
		downloadButton.setGravity(Gravity.CENTER);
		downloadButton.setDownloadingTextColor(ResourceLookup.getColor(context, "bqmm_download_button_text_color_downloading", 0xffffffff));
		downloadButton.setBackgroundDrawable(DrawableFactory.createToggleBackground(context)) ; 
		downloadButton.setLayoutParams(relateLayoutParams);
		listItemRoot.addView(downloadButton) ; 
		
		
		
		
		TextView divider = new TextView(context) ; 
		// The height 2 is in raw pixels, not dp, so the line stays 2 px on every screen density.
		relateLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT , 2) ; 
		// BELOW reads the icon's ID at this point, which works because the icon's ID was set
		// before this line.
		relateLayoutParams.addRule(RelativeLayout.BELOW, listItemImageView.getId()) ; 
		relateLayoutParams.setMargins(DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10), 0) ;  //10
		int dividColor = 0xffbcbcbc ; 
		divider.setBackgroundColor(dividColor) ; 
		divider.setLayoutParams(relateLayoutParams);
		listItemRoot.addView(divider) ; 
		
		

		LinearLayout linearLayoutContent = new LinearLayout(context) ; 
		relateLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) ; 
		linearLayoutContent.setId(570425349);
		idMapping.put("listItemLinearLayoutContent", linearLayoutContent.getId());
		relateLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL) ; 
		// RIGHT_OF the icon and LEFT_OF the button limit the column to the space between them.
		// Both anchors must already have IDs when these rules read them.
		relateLayoutParams.addRule(RelativeLayout.RIGHT_OF, listItemImageView.getId()) ; 
		relateLayoutParams.addRule(RelativeLayout.LEFT_OF, downloadButton.getId()) ;
		relateLayoutParams.setMargins(0, 0, DensityUtils.dip2px(context, 5), 0) ;  //5
		linearLayoutContent.setOrientation(LinearLayout.VERTICAL);
		linearLayoutContent.setLayoutParams(relateLayoutParams);
		
		
		
		TextView textTitle = new TextView(context) ; 
		llLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT) ; 
		// The title is kept to one line and cut with an ellipsis at the end.
		textTitle.setSingleLine(true) ; 
		int titleColor = 0xff303030 ; 
		textTitle.setEllipsize(TextUtils.TruncateAt.END);  
		textTitle.setId(570425350);
		idMapping.put("listItemTextViewTitle", textTitle.getId());
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);   // 17
		textTitle.setTextColor(titleColor);
		textTitle.setLayoutParams(llLayout);
		linearLayoutContent.addView(textTitle) ; 
		
		TextView textIntroduction = new TextView(context) ; 
		llLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT) ; 
		int introductionColor = 0xffbcbcbc ; 
		textIntroduction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);  //14
		textIntroduction.setTextColor(introductionColor);
		// The introduction may wrap to two lines at most.
		textIntroduction.setMaxLines(2) ; 
		textIntroduction.setId(570425351);
		idMapping.put("listItemTextViewIntroduction", textIntroduction.getId());
		llLayout.setMargins(0, DensityUtils.dip2px(context, 5), 0, 0) ;  //5
		textIntroduction.setLayoutParams(llLayout);
		linearLayoutContent.addView(textIntroduction) ; 
		
		
		TextView textTime = new TextView(context) ; 
		llLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT); 
		int textTimeColor = 0xff9a9a9a; 
		textTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);  
		textTime.setTextColor(textTimeColor);
		// The time line starts GONE, so it takes no space in the column until it is shown.
		textTime.setVisibility(View.GONE);
		textTime.setId(570425352);
		idMapping.put("listItemTextViewTime", textTime.getId());
		llLayout.setMargins(0, DensityUtils.dip2px(context, 5), 0, 0) ;  //5
		textTime.setLayoutParams(llLayout);
		linearLayoutContent.addView(textTime) ; 
		
		listItemRoot.addView(linearLayoutContent) ; 
		
		
		listItemRoot.setTag(idMapping);
		
		return listItemRoot ; 
	}
	
	
	
	

	/**
	 * Builds a header row for a group: a white background, a grey 16 sp title with 14 dp margins
	 * on all sides, and a 2 px divider below the title. The only tag key is
	 * groupItmeTextViewTitle.
	 */
	public static View createGroupItem(Context context) {
		Map<String, Integer> idMapping = new HashMap<String, Integer>();
		RelativeLayout groupItmeRoot = new RelativeLayout(context);
		AbsListView.LayoutParams layoutParams;
		RelativeLayout.LayoutParams relateLayoutParams;

		layoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		int groupItmeRootBackgroundColor = 0xffffffff;
		groupItmeRoot.setBackgroundColor(groupItmeRootBackgroundColor);
		groupItmeRoot.setLayoutParams(layoutParams);

		TextView textTitle = new TextView(context);
		relateLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		int textTitleColor = 0xff6f6f6f;
		textTitle.setTextColor(textTitleColor);
		textTitle.setId(570425353);
		idMapping.put("groupItmeTextViewTitle", textTitle.getId());
		// The row wraps its content, so its height is the title's height plus 14 + 14 dp of
		// vertical margin plus the divider.
		relateLayoutParams.setMargins(DensityUtils.dip2px(context, 14),
				DensityUtils.dip2px(context, 14),
				DensityUtils.dip2px(context, 14),
				DensityUtils.dip2px(context, 14));
		textTitle.setLayoutParams(relateLayoutParams);
		groupItmeRoot.addView(textTitle);

		TextView divider = new TextView(context);
		relateLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 2);
		// The divider hangs below the title through the title's ID, which was set just before.
		relateLayoutParams.addRule(RelativeLayout.BELOW, textTitle.getId());
		relateLayoutParams.setMargins(DensityUtils.dip2px(context, 10), 0,
				DensityUtils.dip2px(context, 10), 0);
		int dividerColor = 0xffbcbcbc;
		divider.setBackgroundColor(dividerColor);
		divider.setLayoutParams(relateLayoutParams);
		groupItmeRoot.addView(divider);

		groupItmeRoot.setTag(idMapping);
		return groupItmeRoot;
	}

	

	/**
	 * Builds a full-size panel with a column centred in the parent. The column holds the failure
	 * image and a spinner in a shared RelativeLayout, with a two-line message below. The image
	 * starts GONE and the spinner visible, so the first state shown is loading. Tag keys are
	 * errorLayoutRoot, errorLayoutImageView, errorLayoutProgress and errorLayoutTextView,
	 * collected in assemblyAlllds.
	 */
	@SuppressLint("NewApi")
	public static View createErrorLayout(Context context){
		Map<String,Integer> assemblyAlllds = new HashMap<String,Integer>() ;
		
		LinearLayout.LayoutParams layoutParams;
		RelativeLayout.LayoutParams relateLayoutParams;

		RelativeLayout errorLayoutRoot = new RelativeLayout(context);
		errorLayoutRoot.setId(587202561);
		assemblyAlllds.put("errorLayoutRoot", errorLayoutRoot.getId());
		// Plain ViewGroup params are used because this root's parent type is not fixed here.
		ViewGroup.LayoutParams lytp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


		int background = 0xffebebeb;
		errorLayoutRoot.setBackgroundColor(background);
		errorLayoutRoot.setLayoutParams(lytp);
		
		LinearLayout centerLayout = new LinearLayout(context);
		relateLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT) ; 
		relateLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT) ; 
		centerLayout.setOrientation(LinearLayout.VERTICAL);
		centerLayout.setLayoutParams(relateLayoutParams) ; 
		

		RelativeLayout imageLayout = new RelativeLayout(context);
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT) ; 
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL ; 
		imageLayout.setLayoutParams(layoutParams) ;

		
		ImageView imgView = new ImageView(context); 
		imgView.setId(587202562);
		assemblyAlllds.put("errorLayoutImageView", imgView.getId());
		relateLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// With a null content description, accessibility services have no text to announce for the
		// image.
		imgView.setContentDescription(null);
		imgView.setBackgroundDrawable(DrawableFactory.loadAssetDrawable("bqmm_failload.png", context));
		imgView.setVisibility(View.GONE) ; 

		imgView.setLayoutParams(relateLayoutParams);
		imageLayout.addView(imgView);
		
		ProgressBar pBar = new ProgressBar(context);
		pBar.setId(587202563);
		assemblyAlllds.put("errorLayoutProgress", pBar.getId());
		// The spinner is a 30 dp square centred horizontally in the shared image area.
		relateLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 30), DensityUtils.dip2px(context, 30));
		relateLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		pBar.setLayoutParams(relateLayoutParams);
		imageLayout.addView(pBar);
		
		centerLayout.addView(imageLayout) ; 
		
		
		TextView moreTextView = new TextView(context);
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		moreTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		moreTextView.setId(587202564);
		assemblyAlllds.put("errorLayoutTextView", moreTextView.getId());
		layoutParams.setMargins(0, DensityUtils.dip2px(context, 10), 0, 0);
		// setLines(2) always reserves two lines of height, so the panel keeps the same size
		// whether the message is one line or two.
		moreTextView.setLines(2);
		moreTextView.setTextColor(0xffbcbcbc);
		moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		moreTextView.setLayoutParams(layoutParams);
		centerLayout.addView(moreTextView) ; 

		errorLayoutRoot.addView(centerLayout) ; 
		// The map goes on the root so a caller can switch between the image and the spinner and
		// set the message text.
		errorLayoutRoot.setTag(assemblyAlllds);
		return errorLayoutRoot ; 
	}

	
}
