package com.yuntongxun.ecsdk.voip.video;

import com.yuntongxun.ecsdk.ECVoIPSetupManager;

/** A capture view that drives the camera through the setup manager it is given. */
public interface CallSetupAware {
    void setCallSetupService(ECVoIPSetupManager setupManager);
}
