package com.yuntongxun.ecsdk.core.callback;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.setup.CallEvents;

/**
 * Events of the VoIP service to a client (CallbackStub) and from the engine to the service
 * (VoipEventBroadcaster). Local binder only, as IVoIPService.
 */
public interface VoipServiceCallback extends IInterface {

    /** Whether the client can take a video call (asked before a video call is offered to it). */
    boolean checkSupported(String callId) throws RemoteException;

    /** A snapshot of a call's video. */
    void onBitmapRect(String callId, Bitmap bitmap, Rect rect) throws RemoteException;

    void onByteArray(String callId, int arg1, int arg2, byte[] data, int size) throws RemoteException;

    void onStringFloats(String callId, float a, float b, float c, float d) throws RemoteException;

    void onMediaChanged(VoipMediaChangedInfo info) throws RemoteException;

    /** A DTMF digit received on a call. */
    void onStringChar(String callId, char dtmf) throws RemoteException;

    void onCallEvents(CallEvents events) throws RemoteException;

    void onStringOp(String callId) throws RemoteException;

    void onVideoRatioChanged(VideoRatio ratio) throws RemoteException;

    void onText(String callId) throws RemoteException;

    void onStringPair(String callId, String value) throws RemoteException;

    void onStringPairRemove(String callId, String value) throws RemoteException;

    /** Outcome of a call-back request: (serial, code). */
    void onIntPair(int serial, int code) throws RemoteException;

    void onEvent() throws RemoteException;

    abstract class Stub extends Binder implements VoipServiceCallback {
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.callback.VoipServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static VoipServiceCallback asInterface(IBinder obj) {
            return obj == null ? null : (VoipServiceCallback) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
