/*
 * Gives static entry points that forward analytics calls to one shared EventRecorder, dropping
 * some calls with a debug log when their input is null. Because every caller uses the same
 * recorder, an onResume and the later onPause for a page name pair up through its single map of
 * start times.
 */
package com.ixdetec.bqmmsdk.sdk.analytics;

import android.content.Context;

import com.ixdetec.baseframe.utils.KJLoger;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

public class EventTracker {
	/**
	 * A single instance for the whole process, so page timings from all callers share one map.
	 */
	private static final EventRecorder recorder = new EventRecorder();

	public static void onPause(Context context, String pageName) {
		if (context == null) {
			KJLoger.debug("unexpected null context in onPause");
		} else {
			recorder.onPause(context, pageName);
		}
	}

	public static void onResume(Context context, String pageName) {
		if (context == null) {
			KJLoger.debug("unexpected null context in onResume");
		} else {
			recorder.onResume(context, pageName);
		}
	}

	public static void recordCount(Context context, String event_title) {
		// Unlike the other entry points, this one passes a null context through unchecked.
		recorder.recordCount(context, event_title);
	}

	public static void recordEvent(Context context, String event_title,
			BQMMEventParam bqmmEventParam) {
		// A null param is dropped here rather than sent as an event without parameters, which is
		// what recordCount would build.
		if (bqmmEventParam == null) {
			KJLoger.debug("event param is null");
		} else {
			recorder.recordEvent(context, event_title, bqmmEventParam);
		}
	}

	/**
	 * Named event kinds; the constants carry no fields, so each offers only its name and ordinal.
	 */
	public enum EventType {
		clickTabAt,
		clickSendButton,
		openKeyboard,
		closeKeyboard,
		clickShopTab,
		clickDefaultTab,
		clickRecommendTab,
		clickPreloadTab,
		clickDownloadedPackage,
		initializeKeyboardSuccess,
		initializeKeyboardFail,
		visitTimeOnKeyboard,
		downloadPreloadPackage,
		clickBigEmojiOnKeyboard,
		clickSmallEmojiOnKeyboard,
		longPressBigEmojiOnKeyboard,
		longPressSmallEmojiOnKeyboard,
		clickPopupEmoji,
		showEmojiPopup,
		downloadRecommendPackage,
		clickBackButtonOnShopPage,
		clickSettingButtonOnShopPage,
		downloadPackageOnShopPage,
		clickPackageItemOnShopPage,
		clickShopBanner,
		loadShopPageSuccess,
		loadShopPageFail,
		visitTimeOnShopPage,
		downloadPackageOnPackageDetailPage,
		longPressEmojiOnPackageDetailPage,
		clickBackOnPackageDetailPage,
		loadPackageDetailPageSuccess,
		loadPackageDetailPageFail,
		visitTimeOnPackageDetailPage,
		removePackageOnMyEmojisPage,
		clickBackOnMyEmojisPage,
		clickSortOnMyEmojisPage,
		clickPackageItemOnEmojisPage,
		clickBackOnEmojiPreviewPage,
		downloadPackageOnEmojiPreviewPage,
		clickPackageItemOnEmojiPreviewPage,
		loadEmojiPreviewPageSuccess,
		loadPackageEmojiPreviewPageFail,
		visitTimeOnEmojiPreviewPage,
		clickUnicodeEmojionKeyboard,
		longPressUnicodeEmojionKeyboard
	}
}
