/*
 * Builds analytics events and hands each one to a freshly created EmojiBundle for sending. Count
 * events are built straight from a title and optional parameters. Page views need onResume to
 * store a start time, which a later onPause for the same page name turns into a duration.
 * Parameters are flattened into a JSON string that leaves out unset fields.
 */
package com.ixdetec.bqmmsdk.sdk.analytics;

import android.content.Context;

import com.ixdetec.bqmmsdk.sdk.EmojiBundle;
import com.ixdetec.sop.api.models.open.forms.BQMMEvent;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRecorder {
	private EmojiBundle bundle;
	/**
	 * Maps a page name to its onResume time in milliseconds, or to -1 once that visit has been
	 * reported.
	 */
	private Map<String, Long> pageStartTimes = new HashMap<String, Long>();

	private BQMMEvent buildEvent(String event_title, String event_type,
			String timestamp, BQMMEventParam eventParam) {
		BQMMEvent bqmmEvent = new BQMMEvent();
		bqmmEvent.setEvent_title(event_title);
		bqmmEvent.setEvent_type(event_type);
		bqmmEvent.setTimestamp(timestamp);

		if (eventParam != null) {
			// The parameters are stored as a JSON string, not an object; a null param leaves
			// event_param unset.
			bqmmEvent.setEvent_param(toJson(eventParam));
		}

		return bqmmEvent;
	}

	private boolean isNullOrEmpty(String source) {
		return (source == null) || (source.equals(""));
	}

	private String toJson(BQMMEventParam eventParam) {
		JSONObject params = new JSONObject();
		try {
			// -1 is the unset marker for the two numeric fields, index and promotion; string
			// fields are skipped when they are null or empty instead.
			if (eventParam.getIndex() != -1) {
				params.put("index", eventParam.getIndex());
			}

			if (!isNullOrEmpty(eventParam.getDuration())) {
				params.put("duration", eventParam.getDuration());
			}

			if (!isNullOrEmpty(eventParam.getEmojiCode())) {
				params.put("emojiCode", eventParam.getEmojiCode());
			}

			if (!isNullOrEmpty(eventParam.getEmojiId())) {
				params.put("emojiId", eventParam.getEmojiId());
			}

			if (!isNullOrEmpty(eventParam.getIsNew())) {
				params.put("isNew", eventParam.getIsNew());
			}

			if (!isNullOrEmpty(eventParam.getPackageId())) {
				params.put("packageId", eventParam.getPackageId());
			}

			if (eventParam.getPromotion() != -1) {
				params.put("promotion", eventParam.getPromotion());
			}

			if (!isNullOrEmpty(eventParam.getCategoryId())) {
				params.put("categoryId", eventParam.getCategoryId());
			}

			if (!isNullOrEmpty(eventParam.getUnicodeString())) {
				params.put("unicodeString", eventParam.getUnicodeString());
			}

			if (!isNullOrEmpty(eventParam.getKeyword())) {
				params.put("keyword", eventParam.getKeyword());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params.toString();
	}

	public void onPause(Context context, String pageName) {
		// Nothing is sent without a prior onResume, or after this visit has already been reported
		// and reset to -1, so a second onPause needs a new onResume first.
		if ((pageStartTimes.get(pageName) != null)
				&& (pageStartTimes.get(pageName) != -1)) {
			long currentTime = System.currentTimeMillis();
			// For example, onResume at 1000 and onPause at 4500 give a duration of "3500".
			long pageDuration = currentTime
					- pageStartTimes.get(pageName).longValue();
			BQMMEvent bqmmEvent = null;
			BQMMEventParam eventParam = new BQMMEventParam();
			eventParam.setDuration(String.valueOf(pageDuration));
			bqmmEvent = buildEvent(pageName, "pageView", "" + currentTime,
					eventParam);
			pageStartTimes.put(pageName, (long) -1);
			send(context, bqmmEvent);
		}

	}

	public void onResume(Context context, String pageName) {
		long currentTime = System.currentTimeMillis();
		pageStartTimes.put(pageName, currentTime);
	}

	public void recordEvent(Context context, String event_title,
			BQMMEventParam eventParam) {
		BQMMEvent bqmmEvent = buildEvent(event_title, "count", ""
				+ System.currentTimeMillis(), eventParam);
		send(context, bqmmEvent);
	}

	public void recordCount(Context context, String event_title) {
		BQMMEvent bqmmEvent = buildEvent(event_title, "count", ""
				+ System.currentTimeMillis(), null);
		send(context, bqmmEvent);
	}

	private void send(Context context, BQMMEvent bqmmEvent) {
		// Each send builds a new EmojiBundle and overwrites the field, so no bundle is reused
		// between events.
		bundle = new EmojiBundle();
		bundle.send(bqmmEvent);
	}
}
