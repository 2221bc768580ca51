/*
 * Stand-in for the Yuntongxun SDK's JNI voice changer (SoundTouch, native, not here): its progress
 * listener, which the SDK's VoiceChangeListener implements.
 */
package com.yuntongxun.ecsdk.core.jni;

public class ISoundTouch {

    public interface OnVoiceChangeListener {
        void onVoiceChange(int currentTime, int lengthTime);
    }
}
