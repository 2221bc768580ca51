/*
 * Handles a tap on a static-image item of HorizontalEmojiAdapter in the same way: it hands the
 * emoji at the stored position to the adapter's select listener and logs clickPopupEmoji with the
 * package id and guid. The index is fixed when the row is bound and read against the adapter's
 * list only at tap time.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.view.View;

import com.ixdetec.bqmmsdk.sdk.analytics.EventTracker;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

class PopupEmojiClickListener implements View.OnClickListener {

    final HorizontalEmojiAdapter adapter;
    final int position;

    PopupEmojiClickListener(HorizontalEmojiAdapter hea, int p) {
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
