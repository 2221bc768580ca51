package com.yuntongxun.ecsdk.core.voip;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPCallManager.ECallState;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.callback.VoipServiceCallback;
import com.yuntongxun.ecsdk.core.dispatch.CallbackHelper;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.CallEvents;

/**
 * Client end of the VoIP service's events, registered by VoIPManager. Call events become
 * {@link ECVoIPCallManager.OnVoIPListener#onCallEvents} on the main thread, after the video views
 * are wired: the remote view that makeCall keyed under the called number (or the remote view set
 * before an incoming call is answered) is moved under the call id once the call has one, and the
 * call's view and render are dropped when it ends. Call-back outcomes go to CallbackHelper. The
 * other events have no client-side work and are only logged.
 */
final class CallbackStub extends VoipServiceCallback.Stub {

    private final VoIPManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());

    CallbackStub(VoIPManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean checkSupported(String callId) {
        return manager.isVideoSupported();
    }

    @Override
    public void onCallEvents(final CallEvents events) {
        main.post(new Runnable() {
            @Override
            public void run() {
                dispatchCallEvent(events);
            }
        });
    }

    private void dispatchCallEvent(CallEvents events) {
        ECVoIPCallManager.VoIPCall call = events.toVoIPCall();
        if (call.callState == ECallState.ECALL_RELEASED || call.callState == ECallState.ECALL_FAILED) {
            manager.delCaptureRender(call.callId);
            manager.delCaptureView(call.callId);
        } else if (call.callId != null && !manager.captureViews.containsKey(call.callId)) {
            SurfaceView view = manager.captureViews.get(call.called);
            if (view != null) {
                // keyed by makeCall under the called number: the render moves too, unreleased
                manager.delCaptureView(call.called);
                manager.renders.remove(call.called);
            } else {
                view = manager.remoteView;
            }
            if (view != null) {
                manager.setDisplayView(call.callId, view);
                manager.attachRender(call.callId);
            }
        }
        Logger.d(VoIPManager.TAG, "onCallEvents %s %s reason %d", call.callId, call.callState, call.reason);
        if (manager.voIPListener != null) {
            manager.voIPListener.onCallEvents(call);
        }
    }

    @Override
    public void onIntPair(final int serial, final int code) {
        main.post(new Runnable() {
            @Override
            public void run() {
                CallbackHelper.deliver(serial, code);
            }
        });
    }

    @Override
    public void onBitmapRect(String callId, Bitmap bitmap, Rect rect) {
        Logger.d(VoIPManager.TAG, "onBitmapRect %s", callId);
    }

    @Override
    public void onByteArray(String callId, int arg1, int arg2, byte[] data, int size) {
        Logger.d(VoIPManager.TAG, "onByteArray %s size %d", callId, size);
    }

    @Override
    public void onStringFloats(String callId, float a, float b, float c, float d) {
        Logger.d(VoIPManager.TAG, "onStringFloats %s", callId);
    }

    @Override
    public void onMediaChanged(VoipMediaChangedInfo info) {
        Logger.d(VoIPManager.TAG, "onMediaChanged %s %s", info.callId, info.callType);
    }

    @Override
    public void onStringChar(String callId, char dtmf) {
        Logger.d(VoIPManager.TAG, "onDtmf %s %s", callId, String.valueOf(dtmf));
    }

    @Override
    public void onStringOp(String callId) {
        Logger.d(VoIPManager.TAG, "onStringOp %s", callId);
    }

    @Override
    public void onVideoRatioChanged(VideoRatio ratio) {
        Logger.d(VoIPManager.TAG, "onVideoRatioChanged %s %dx%d", ratio.callId, ratio.width, ratio.height);
    }

    @Override
    public void onText(String callId) {
        Logger.d(VoIPManager.TAG, "onText %s", callId);
    }

    @Override
    public void onStringPair(String callId, String value) {
        Logger.d(VoIPManager.TAG, "onStringPair %s %s", callId, value);
    }

    @Override
    public void onStringPairRemove(String callId, String value) {
        Logger.d(VoIPManager.TAG, "onStringPairRemove %s %s", callId, value);
    }

    @Override
    public void onEvent() {
        Logger.d(VoIPManager.TAG, "onEvent");
    }
}
