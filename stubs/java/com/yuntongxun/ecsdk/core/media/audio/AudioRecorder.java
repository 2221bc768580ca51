/*
 * Stand-in for the Yuntongxun SDK's voice recorder (the microphone and the AMR encoder are not
 * here). It creates the target file, holds the recording open until stop() or the time limit,
 * and reports completion or timeout to its RecordListener (timeouts on the main looper).
 */
package com.yuntongxun.ecsdk.core.media.audio;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {

    public interface RecordListener {
        void onRecordingAmplitude(double amplitude);

        void onRecordingComplete();

        void onRecordingTimeOut();
    }

    private final String path;
    private final long maxMs;
    private final RecordListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean recording;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (finish()) {
                listener.onRecordingTimeOut();
            }
        }
    };

    public AudioRecorder(String path, long maxMs, RecordListener listener) {
        this.path = path;
        this.maxMs = maxMs;
        this.listener = listener;
    }

    public void start() {
        try {
            new File(path).createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException("cannot create " + path, e);
        }
        recording = true;
        listener.onRecordingAmplitude(0d);
        handler.postDelayed(timeout, maxMs);
    }

    public void stop() {
        if (finish()) {
            listener.onRecordingComplete();
        }
    }

    private synchronized boolean finish() {
        handler.removeCallbacks(timeout);
        boolean was = recording;
        recording = false;
        return was;
    }
}
