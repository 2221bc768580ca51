package com.yuntongxun.ecsdk.im;

/** The current user's options for one group. */
public class ECGroupOption {
    public String groupId;
    /** Receive the group's message notifications. */
    public boolean notice = true;
}
