/*
 * Stand-in for the Yuntongxun SDK's camera capture controller (it drives the device camera and
 * the native video encoder, which are not here). It keeps the capture views and passes each
 * frame it is given on to the preview callback while capture is wanted.
 */
package com.yuntongxun.ecsdk.core;

import android.view.SurfaceView;
import android.view.TextureView;

import com.yuntongxun.ecsdk.core.video.VideoCallback;

public class VideoController {
    private SurfaceView captureView;
    private TextureView captureTextureView;
    private VideoCallback previewCallback;
    private boolean needCapture = true;

    public void setCaptureView(SurfaceView view, TextureView textureView) {
        captureView = view;
        captureTextureView = textureView;
    }

    public void setPreviewCallback(VideoCallback callback) {
        previewCallback = callback;
    }

    /** Restarts capture after a camera change; without a camera there is nothing to restart. */
    public void resetCapture() {
    }

    public void setNeedCapture(boolean needCapture) {
        this.needCapture = needCapture;
    }

    public void onPreviewFrame(byte[] data, int width, int height) {
        if (!needCapture) {
            return;
        }
        VideoCallback callback = previewCallback;
        if (callback != null) {
            callback.onPreviewFrame(data, width, height, 0);
        }
    }

}
