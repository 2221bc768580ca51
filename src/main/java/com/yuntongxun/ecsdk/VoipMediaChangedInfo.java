package com.yuntongxun.ecsdk;

/** The media type of a call changed (voice to video or back). */
public class VoipMediaChangedInfo {
    public String callId;
    public ECVoIPCallManager.CallType callType;

    public VoipMediaChangedInfo(String callId, ECVoIPCallManager.CallType callType) {
        this.callId = callId;
        this.callType = callType;
    }
}
