/*
 * Handles a tap on an animated item of HorizontalEmojiAdapter. It passes the emoji at the stored
 * position to the adapter's select listener and logs a clickPopupEmoji event carrying the package
 * id and emoji guid. While no select listener is set, nothing happens, including the logging.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.view.View;

import com.ixdetec.bqmmsdk.sdk.analytics.EventTracker;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

class HorizontalEmojiClickListener implements View.OnClickListener {
    final HorizontalEmojiAdapter adapter;
    final int position;

    HorizontalEmojiClickListener(HorizontalEmojiAdapter hea, int p) {
        this.adapter = hea;
        this.position = p;
    }

    @Override
    public void onClick(View v) {
        if (adapter.emojiSelectListener != null) {
            adapter.emojiSelectListener.onEmojiSelected(adapter.emojis.get(position));

            BQMMEventParam param = new BQMMEventParam();
            param.setPackageId(adapter.emojis.get(position).getPackageId());
            param.setEmojiId(adapter.emojis.get(position).getGuid());
            EventTracker.recordEvent(adapter.context, EventTracker.EventType.clickPopupEmoji.toString(), param);
        }
    }

}
