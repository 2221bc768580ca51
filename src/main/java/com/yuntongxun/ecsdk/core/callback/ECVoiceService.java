package com.yuntongxun.ecsdk.core.callback;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.log.LogUtil;

/**
 * The SDK's IM/voice service. Engine notifications enter through {@link #engine} (an
 * ECCallbackStub) and reach every ECCallback registered here. It offers late request results to
 * the one Listener set (ECGroupManagerStub while an anonymity request is open).
 */
public class ECVoiceService extends Service {
    static final String TAG = LogUtil.getLogTag(ECVoiceService.class);

    static ECVoiceService instance;
    static final ECCallback engine = new ECCallbackStub();

    final RemoteCallbackList<ECCallback> callbacksCall = new RemoteCallbackList<ECCallback>();
    int recordingId;
    private Listener listener;

    public static ECVoiceService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        callbacksCall.kill();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public void registerCallback(ECCallback callback) {
        callbacksCall.register(callback);
    }

    public void unregisterCallback(ECCallback callback) {
        callbacksCall.unregister(callback);
    }

    /** The voice recording recordingId has ended; nothing more is kept for it. */
    void onRecordEnd() {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** A late result (serial, code) of a request; true when the listener took it. */
    public boolean onRequestResult(int serial, int code) {
        Listener l = listener;
        return l != null && l.clearAnonymity(serial, code);
    }

    public final class LocalBinder extends Binder {
        public ECVoiceService getService() {
            return ECVoiceService.this;
        }
    }

    interface CallbackTask {
        void invoke(ECCallback callback) throws RemoteException;
    }

    public interface Listener {
        /** Takes the result of a pending request (serial, code); true when it was one of its own. */
        boolean clearAnonymity(int serial, int code);
    }
}
