package com.yuntongxun.ecsdk;

/** Statistics of one call as the VoIP service measured them. */
public class CallStatisticsInfo {
    public String callId;
    public boolean video;
    /** Time since the call was answered (0 before that). */
    public long durationMs;
}
