package com.yuntongxun.ecsdk;

import android.graphics.Rect;

/**
 * Call control of the VoIP SDK: dial, call back, answer, reject, hang up, DTMF and media switch.
 * Call events reach the {@link OnVoIPListener} set by {@link #setOnVoIPCallListener}.
 */
public interface ECVoIPCallManager {

    /** Media of a call; the name is what crosses the binder. */
    enum CallType { VOICE, VIDEO }

    /** Answer to the remote party's request to switch the media type of a call. */
    enum SwitchMediaTypeAction { ACCEPT, REFUSE }

    /** States a call goes through, as reported in {@link VoIPCall#callState}. */
    enum ECallState { ECALL_PROCEEDING, ECALL_ALERTING, ECALL_INCOMING, ECALL_ANSWERED, ECALL_FAILED, ECALL_RELEASED }

    String makeCall(CallType callType, String called);

    void makeCallBack(CallBackEntity callBackEntity, OnMakeCallBackListener makeCallBackListener);

    void acceptCall(String callId);

    void rejectCall(String callId, int reason);

    void releaseCall(String callId);

    void requestSwitchCallMediaType(String callId, CallType callType);

    void responseSwitchCallMediaType(String callId, SwitchMediaTypeAction action);

    void sendDTMF(String callId, char num);

    void changeDestRect(String callId, Rect rect);

    void setOnVoIPCallListener(OnVoIPListener voIPListener);

    /** One call event: which call, its media, its parties, its state and the reason code (0 = none). */
    class VoIPCall {
        public String callId;
        public CallType callType;
        public ECallState callState;
        public String caller;
        public String called;
        public int reason;

        /** A call that failed before the service gave it an id (reason = error code). */
        public static VoIPCall createCall(CallType callType, String called, String callId, int reason) {
            VoIPCall call = new VoIPCall();
            call.callType = callType;
            call.called = called;
            call.callId = callId;
            call.callState = ECallState.ECALL_FAILED;
            call.reason = reason;
            return call;
        }
    }

    interface OnVoIPListener {
        void onCallEvents(VoIPCall voipCall);
    }

    /** "回拨": the server calls both parties and connects them. */
    class CallBackEntity {
        public String caller;
        public String called;

        public CallBackEntity(String caller, String called) {
            this.caller = caller;
            this.called = called;
        }
    }

    interface OnMakeCallBackListener {
        /** error.errorCode is 200 when the call-back was set up. */
        void onMakeCallback(ECError error, String caller, String called);
    }
}
