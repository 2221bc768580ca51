package com.ixdetec.bqmmsdk.ui.keyboard;

import com.ixdetec.sop.api.models.open.modelinfos.Emoticon;

/**
 * Told which emoticon of a preload tab (shown before its package is downloaded) was tapped.
 */
public interface EmojiDataListener {
    void onEmoticonClick(Emoticon emoticon);
}
