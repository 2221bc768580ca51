package com.yuntongxun.ecsdk.core.video;

/** Something that draws a video stream; release frees it. */
public interface VideoRender {
    void release();
}
