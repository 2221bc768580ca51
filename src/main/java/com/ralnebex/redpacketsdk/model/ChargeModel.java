/*
 * Declares a no-argument call that fetches the available payment types.
 */
package com.ralnebex.redpacketsdk.model;

public interface ChargeModel {
    void fetchPayTypes();
}
