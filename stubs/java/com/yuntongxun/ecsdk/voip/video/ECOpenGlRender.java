/*
 * Stand-in for the Yuntongxun SDK's OpenGL video render (native GL drawing is not here). It keeps
 * the last frame it was asked to draw, which is what the SDK's code hands to it.
 */
package com.yuntongxun.ecsdk.voip.video;

import com.yuntongxun.ecsdk.core.video.VideoRender;

public class ECOpenGlRender implements VideoRender {
    private byte[] frame;
    private int width;
    private int height;
    private int angle;
    private boolean released;

    public synchronized void renderFrame(byte[] data, int width, int height, int size, int angle) {
        if (released) {
            return;
        }
        frame = new byte[size];
        System.arraycopy(data, 0, frame, 0, size);
        this.width = width;
        this.height = height;
        this.angle = angle;
    }

    @Override
    public synchronized void release() {
        released = true;
        frame = null;
    }

    public synchronized boolean isReleased() {
        return released;
    }

    public synchronized byte[] getLastFrame() {
        return frame;
    }
}
