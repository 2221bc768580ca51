/*
 * Declares a single no-argument onRefresh callback.
 */
package com.ralnebex.redpacketsdk.model;

public interface PageViewLogService {
    void onRefresh();
}
