/*
 * Receives VoipServiceCallback events and rebroadcasts each one to every VoipServiceCallback
 * registered in VoipHolder.instance.callbacks. Each event method wraps its arguments in a Dispatch
 * task and hands it to dispatch, which calls the task once per callback. checkSupported is the one
 * query: it asks the registered callbacks in turn and returns the first answer. Both dispatch and
 * checkSupported synchronize on this object, so broadcasts over the shared list started from this
 * stub never overlap.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.log.LogUtil;
import com.yuntongxun.ecsdk.core.setup.CallEvents;

final class VoipEventBroadcaster extends VoipServiceCallback.Stub {

    /**
     * With no VoipHolder instance or no callback list, the event is dropped silently.
     */
    private synchronized void dispatch(VoipHolder.Dispatch d) {
        final RemoteCallbackList<VoipServiceCallback> callbacks =
                (null == VoipHolder.instance) ? null : VoipHolder.instance.callbacks;
        if(null != callbacks) {
            // n is the size of the snapshot taken by beginBroadcast, which must be matched by
            // finishBroadcast before another broadcast can start.
            final int n = callbacks.beginBroadcast();
            try {
                for(int i = 0; i < n; i++) {
                    try {
                        // Remote and runtime failures are both logged per callback and the loop
                        // continues, so one failing client does not stop delivery to the rest.
                        d.invoke(callbacks.getBroadcastItem(i));
                    }catch(RemoteException e) {
                        LogUtil.printErrStackTrace(VoipHolder.TAG, e, "Caught RemoteException in broadcast");
                    }catch(RuntimeException e) {
                        LogUtil.printErrStackTrace(VoipHolder.TAG, e, "Caught RuntimeException in broadcast");
                    }
                }
            }finally {
                callbacks.finishBroadcast();
            }
        }
    }

    @Override
    public final synchronized boolean checkSupported(final String sessionId) {
        boolean ret = false;

        final RemoteCallbackList<VoipServiceCallback> callbacks =
                (null == VoipHolder.instance) ? null : VoipHolder.instance.callbacks;
        // With no holder or no list, false is returned without asking anyone.
        if(null == callbacks)
            return ret;

        final int n = callbacks.beginBroadcast();
        try {
            // A callback that throws is logged and the next one is asked; if every callback throws
            // or none is registered, the result stays false.
            for(int i = 0; i < n; i++) {
                try {
                    // the first callback that answers decides the result
                    ret = callbacks.getBroadcastItem(i).checkSupported(sessionId);
                    break;
                }catch(RemoteException e) {
                    LogUtil.printErrStackTrace(VoipHolder.TAG, e, "Caught RemoteException in broadcast");
                }catch(RuntimeException e) {
                    LogUtil.printErrStackTrace(VoipHolder.TAG, e, "Caught RuntimeException in broadcast");
                }
            }
        }finally {
            // Runs before the return, so the list is released even after the early break.
            callbacks.finishBroadcast();
        }
        return ret;
    }

    @Override
    public final void onBitmapRect(final String caller, final Bitmap img2, final Rect loc) {
        // Each event method creates a new task per call, and the arguments reach the callbacks
        // unchanged and in the order received.
        dispatch(new BitmapRectTask(this, caller, img2, loc));
    }

    @Override
    public final void onByteArray(final String caller, final int speaking, final int action, final byte[] data, final int size) {
        dispatch(new ByteArrayTask(this, caller, speaking, action, data, size));
    }

    @Override
    public final void onStringFloats(final String caller, final float orientation, final float videoWidth, final float videoHeight, final float quality) {
        dispatch(new StringFloatsTask(this, caller, orientation, videoWidth, videoHeight, quality));
    }

    @Override
    public final void onMediaChanged(VoipMediaChangedInfo info) {
        dispatch(new MediaChangedTask(this, info));
    }

    @Override
    public final void onStringChar(final String sessionId, final char key) {
        dispatch(new StringCharTask(this, sessionId, key));
    }

    @Override
    public final void onCallEvents(final CallEvents event) {
        dispatch(new CallEventsTask(this, event));
    }

    @Override
    public final void onStringOp(final String sessionId) {
        dispatch(new StringOpTask(this, sessionId));
    }

    @Override
    public final void onVideoRatioChanged(VideoRatio videoRatio) {
        dispatch(new VideoRatioTask(this, videoRatio));
    }

    @Override
    public final void onText(final String sessionId) {
        dispatch(new StringTextTask(this, sessionId));
    }

    @Override
    public final void onStringPair(final String callId, final String state) {
        dispatch(new StringPairTask(this, callId, state));
    }

    @Override
    public final void onStringPairRemove(final String callId, final String state) {
        dispatch(new StringPairRemoveTask(this, callId, state));
    }

    @Override
    public final void onIntPair(final int point, final int speex) {
        dispatch(new IntPairTask(this, point, speex));
    }

    @Override
    public final void onEvent() {
        dispatch(new VoidOpTask(this));
    }
}
