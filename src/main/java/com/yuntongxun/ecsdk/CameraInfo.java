package com.yuntongxun.ecsdk;

/** One camera of the device, as selectCamera indexes it. */
public class CameraInfo {
    public int index;
    /** android.hardware.Camera.CameraInfo.CAMERA_FACING_* */
    public int facing;
    public int orientation;
}
