/*
 * Declares a single no-argument onCancel callback.
 */
package com.ralnebex.redpacketsdk.model;

public interface ChangeDeviceService {
    void onCancel();
}
