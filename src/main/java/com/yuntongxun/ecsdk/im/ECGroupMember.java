package com.yuntongxun.ecsdk.im;

/** A member's card in a group. */
public class ECGroupMember {
    public String groupId;
    public String voipAccount;
    public String displayName;
    public String remark;
}
