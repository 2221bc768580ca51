package com.ixdetec.bqmmsdk.sdk.listener;

import com.ixdetec.bqmmsdk.bean.Emoji;

/**
 * Told when the user picks an emoji to send on its own (a sticker or a suggested emoji).
 */
public interface EmojiSelectListener {
    void onEmojiSelected(Emoji emoji);
}
