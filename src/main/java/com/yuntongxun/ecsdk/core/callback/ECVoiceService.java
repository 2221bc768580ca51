package com.yuntongxun.ecsdk.core.callback;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.jni.ISoundTouch;
import com.yuntongxun.ecsdk.core.log.LogUtil;
import com.yuntongxun.ecsdk.core.media.audio.AudioRecorder;

/**
 * The SDK's IM/voice service. Engine notifications enter through {@link #engine} (an
 * ECCallbackStub) and reach every ECCallback registered here. It records voice messages (at most
 * 60 s, each under the id the client gives), runs the voice changer on a file, and offers late
 * request results to the one Listener set (ECGroupManagerStub while an anonymity request is open).
 */
public class ECVoiceService extends Service {
    static final String TAG = LogUtil.getLogTag(ECVoiceService.class);
    /** Longest voice message; RecordingListener reports the same value on a timeout. */
    static final long MAX_RECORD_MS = 60000L;

    static ECVoiceService instance;
    static final ECCallback engine = new ECCallbackStub();

    final RemoteCallbackList<ECCallback> callbacksCall = new RemoteCallbackList<ECCallback>();
    int recordingId;
    private AudioRecorder recorder;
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
        stopRecording();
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

    /** Where the engine reports its notifications. */
    public ECCallback getEngineCallback() {
        return engine;
    }

    /** Starts recording voice message id into path; false while another recording runs. */
    public synchronized boolean startRecording(int id, String path) {
        if (recorder != null) {
            return false;
        }
        recordingId = id;
        recorder = new AudioRecorder(path, MAX_RECORD_MS, new RecordingListener(this));
        recorder.start();
        return true;
    }

    /** Ends the running recording; its completion is reported as onNotify(id). */
    public synchronized void stopRecording() {
        if (recorder != null) {
            recorder.stop();
        }
    }

    synchronized void onRecordEnd() {
        recorder = null;
    }

    /** Changes the voice of the file src into dst; progress is reported as onNotifyPair. */
    public void changeVoice(String src, String dst, int pitch) throws java.io.IOException {
        new ISoundTouch(new VoiceChangeListener(this)).process(src, dst, pitch);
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
