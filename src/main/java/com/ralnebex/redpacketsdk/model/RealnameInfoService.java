/*
 * Declares a single no-argument onComplete callback.
 */
package com.ralnebex.redpacketsdk.model;

public interface RealnameInfoService {
    void onComplete();
}
