package com.yuntongxun.ecsdk.core.manager;

import com.yuntongxun.ecsdk.core.callback.ECVoiceService;

/** Access to the SDK's running services. */
public final class ServiceManager {

    private ServiceManager() {
    }

    /** The running ECVoiceService, or null before it is created. */
    public static ECVoiceService getVoiceService() {
        return ECVoiceService.getInstance();
    }
}
