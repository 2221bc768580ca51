package com.ixdetec.bqmmsdk.ui.keyboard;

import com.ixdetec.bqmmsdk.bean.Emoji;

/**
 * Told by the keyboard pages which emoji was tapped (the delete key is the code "delete_flag").
 */
public interface KeyboardCallback {
    void onEmojiClick(Emoji emoji);
}
