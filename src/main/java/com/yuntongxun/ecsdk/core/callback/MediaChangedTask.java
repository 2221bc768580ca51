/*
 * Wraps one VoipMediaChangedInfo so VoipEventBroadcaster.dispatch can pass that same object
 * through onMediaChanged to each registered VoipServiceCallback during a broadcast.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.VoipMediaChangedInfo;

final class MediaChangedTask implements VoipHolder.Dispatch {
    final VoipMediaChangedInfo info;
    final VoipEventBroadcaster owner;

    MediaChangedTask(VoipEventBroadcaster broadcaster, VoipMediaChangedInfo mediaChangedInfo) {
        owner = broadcaster;
        info = mediaChangedInfo;
    }

    @Override
    public final void invoke(VoipServiceCallback cb) throws RemoteException {
        cb.onMediaChanged(info);
    }
}
