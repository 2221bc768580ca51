/*
 * Wraps one VideoRatio so VoipEventBroadcaster.dispatch can hand that same object through
 * onVideoRatioChanged to each registered VoipServiceCallback.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.VideoRatio;

final class VideoRatioTask implements VoipHolder.Dispatch {

    final VideoRatio ratio;
    final VoipEventBroadcaster owner;

    VideoRatioTask(VoipEventBroadcaster broadcaster, VideoRatio videoRatio) {
        owner = broadcaster;
        ratio = videoRatio;
    }

    @Override
    public final void invoke(VoipServiceCallback cb) throws RemoteException {
        cb.onVideoRatioChanged(ratio);
    }
}
