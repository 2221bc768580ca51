/*
 * Declares a single no-argument call that logs a page view.
 */
package com.ralnebex.redpacketsdk.model;

public interface PageViewLogService {
    void logPageView();
}
