package com.yuntongxun.ecsdk;

/** Network use of one call. */
public class NetworkStatistic {
    public String callId;
    public long durationMs;
}
