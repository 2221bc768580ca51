/*
 * Adapts the setting request's success to the caller's RPTokenCallback.onSettingSuccess. The
 * RedPacket reference is kept but never used here.
 */
package com.ralnebex.redpacketsdk;

import com.ralnebex.redpacketsdk.callback.RPTokenCallback;
import com.ralnebex.redpacketsdk.callback.SettingCallback;

class SettingCallbackImpl implements SettingCallback {
    final RedPacket packet;
    final RPTokenCallback callback;

    SettingCallbackImpl(RedPacket redPacket, RPTokenCallback callback) {
        this.packet = redPacket;
        this.callback = callback;
    }

    @Override
    public void initSettingSuccess() {
        this.callback.onSettingSuccess();
    }
}
