/*
 * Declares a no-argument call that asks for the SMS code confirming a new device.
 */
package com.ralnebex.redpacketsdk.model;

public interface ChangeDeviceService {
    void requestChangeDevice();
}
