package com.yuntongxun.ecsdk.core.video;

/** Receives the camera's preview frames (NV21) with their rotation. */
public interface VideoCallback {
    void onPreviewFrame(byte[] data, int width, int height, int angle);
}
