package com.yuntongxun.ecsdk;

/** The remote video of a call changed its size. */
public class VideoRatio {
    public String callId;
    public int width;
    public int height;
}
