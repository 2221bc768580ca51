/*
 * Stand-in for the Yuntongxun SDK's JNI voice changer (SoundTouch, native, not here). It copies
 * the source file to the destination unchanged, in blocks, and reports the progress of each block
 * to its listener as (bytes done, total bytes).
 */
package com.yuntongxun.ecsdk.core.jni;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ISoundTouch {

    public interface OnVoiceChangeListener {
        void onVoiceChange(int currentTime, int lengthTime);
    }

    private static final int BLOCK = 4096;
    private final OnVoiceChangeListener listener;

    public ISoundTouch(OnVoiceChangeListener listener) {
        this.listener = listener;
    }

    /** pitch is the semitone shift the native changer would apply. */
    public void process(String src, String dst, int pitch) throws IOException {
        int total = (int) new File(src).length();
        FileInputStream in = new FileInputStream(src);
        try {
            FileOutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[BLOCK];
                int done = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    listener.onVoiceChange(done, total);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
