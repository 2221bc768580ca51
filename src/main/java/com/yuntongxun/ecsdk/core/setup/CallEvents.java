/*
 * Carries one call event from the VoIP service and turns it into the public VoIPCall: toVoIPCall
 * copies the ids, numbers and reason, and converts the callType and state names to their enum
 * constants by name.
 */
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

/** One call event as the VoIP service sends it; enum values as their names. */
public class CallEvents {
    public String callId;
    public String callType;
    public String state;
    public String caller;
    public String called;
    public int reason;

    public CallEvents(String callId, String callType, String state, String caller, String called, int reason) {
        this.callId = callId;
        this.callType = callType;
        this.state = state;
        this.caller = caller;
        this.called = called;
        this.reason = reason;
    }

    public ECVoIPCallManager.VoIPCall toVoIPCall() {
        ECVoIPCallManager.VoIPCall call = new ECVoIPCallManager.VoIPCall();
        call.callId = callId;
        // A null callType stays null. A name that matches no CallType constant makes valueOf throw
        // IllegalArgumentException.
        call.callType = callType == null ? null : ECVoIPCallManager.CallType.valueOf(callType);
        // There is no null check here, so a null state throws NullPointerException from valueOf.
        call.callState = ECVoIPCallManager.ECallState.valueOf(state);
        call.caller = caller;
        call.called = called;
        call.reason = reason;
        return call;
    }
}
