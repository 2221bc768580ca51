/*
 * Stand-in for the Yuntongxun SDK's camera preview view (the device camera is not here). It keeps
 * the capture parameters and the setup manager it is given.
 */
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.view.SurfaceView;

import com.yuntongxun.ecsdk.ECVoIPSetupManager;

public class ECCaptureView extends SurfaceView implements CallSetupAware {
    private ECVoIPSetupManager setupManager;
    private int width;
    private int height;
    private int cameraIndex;
    private ECVoIPSetupManager.Rotate rotate;

    public ECCaptureView(Context context) {
        super(context);
    }

    public void setCaptureParams(int width, int height, int cameraIndex, ECVoIPSetupManager.Rotate rotate) {
        this.width = width;
        this.height = height;
        this.cameraIndex = cameraIndex;
        this.rotate = rotate;
    }

    @Override
    public void setCallSetupService(ECVoIPSetupManager setupManager) {
        this.setupManager = setupManager;
    }
}
