package com.yuntongxun.ecsdk.core.video;

import android.view.SurfaceView;

/** A render that takes frames from a surface and passes them to a FrameListener. */
public interface VideoSurfaceHolder {
    void attachSurface(SurfaceView surface, FrameListener listener);

    /** Marks the owner of the surfaces (VoIPManager). */
    interface VideoSurfaceListener {
    }
}
