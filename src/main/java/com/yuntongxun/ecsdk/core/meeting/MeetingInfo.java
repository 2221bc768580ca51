package com.yuntongxun.ecsdk.core.meeting;

/** One conference: its number, the number to join it without listening, type and flags. */
public class MeetingInfo {
    public String meetingNo;
    public String meetingNoUnlisten;
    public int type;
    public int listen;
    public String reserved2;
}
