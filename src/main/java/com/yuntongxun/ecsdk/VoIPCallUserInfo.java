package com.yuntongxun.ecsdk;

/** What the callee sees of the caller: display name and phone number sent with a call. */
public class VoIPCallUserInfo {
    public String nickName;
    public String phoneNumber;

    public VoIPCallUserInfo(String nickName, String phoneNumber) {
        this.nickName = nickName;
        this.phoneNumber = phoneNumber;
    }
}
