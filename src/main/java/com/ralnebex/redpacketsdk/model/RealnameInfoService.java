/*
 * Declares a single no-argument call that fetches the real-name information.
 */
package com.ralnebex.redpacketsdk.model;

public interface RealnameInfoService {
    void requestRealnameInfo();
}
