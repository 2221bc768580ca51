/*
 * Declares a single no-argument fetchInfo call that returns no value.
 */
package com.ralnebex.redpacketsdk.model;

public interface SettingModel {
    void fetchInfo();
}
