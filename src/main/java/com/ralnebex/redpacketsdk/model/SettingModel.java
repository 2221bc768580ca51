/*
 * Declares a single no-argument call that requests the settings.
 */
package com.ralnebex.redpacketsdk.model;

public interface SettingModel {
    void requestSettings();
}
