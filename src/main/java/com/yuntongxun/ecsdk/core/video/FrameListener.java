package com.yuntongxun.ecsdk.core.video;

/** Receives video frames (NV21) from a render's surface. */
public interface FrameListener {
    void onPreviewFrame(byte[] data, int width, int height);
}
