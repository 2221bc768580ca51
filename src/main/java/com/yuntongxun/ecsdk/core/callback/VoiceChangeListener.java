/*
 * Forwards voice-change progress from ISoundTouch as onNotifyPair calls on the static
 * ECVoiceService.engine.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.jni.ISoundTouch;
import com.yuntongxun.ecsdk.core.log.LogUtil;

final class VoiceChangeListener implements ISoundTouch.OnVoiceChangeListener {

    final ECVoiceService owner;

    VoiceChangeListener(ECVoiceService voiceService) {
        owner = voiceService;
    }

    @Override
    public final void onVoiceChange(final int currentTime, final int lengthTime) {
        try {
            // The two times go through in the order received; a RemoteException is logged and the
            // event dropped, never rethrown to the caller.
            ECVoiceService.engine.onNotifyPair(currentTime, lengthTime);
        }
        catch(RemoteException e) {
            LogUtil.printErrStackTrace(ECVoiceService.TAG, e, "get RemoteException on changeVoice ");
        }
    }
}
