/*
 * Stand-in for the Yuntongxun SDK's voice recorder (the microphone and the AMR encoder are not
 * here): its listener, which the SDK's RecordingListener implements.
 */
package com.yuntongxun.ecsdk.core.media.audio;

public class AudioRecorder {

    public interface RecordListener {
        void onRecordingAmplitude(double amplitude);

        void onRecordingComplete();

        void onRecordingTimeOut();
    }
}
