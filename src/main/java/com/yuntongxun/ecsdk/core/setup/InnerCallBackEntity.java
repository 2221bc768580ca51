package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

/** The call-back request as it crosses to the VoIP service. */
public class InnerCallBackEntity {
    public final String caller;
    public final String called;

    InnerCallBackEntity(String caller, String called) {
        this.caller = caller;
        this.called = called;
    }

    public static InnerCallBackEntity from(ECVoIPCallManager.CallBackEntity entity) {
        return new InnerCallBackEntity(entity.caller, entity.called);
    }
}
