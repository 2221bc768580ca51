/*
 * Declares a no-argument call that fetches wallet information.
 */
package com.ralnebex.redpacketsdk.model;

public interface PayInfoModel {
    void fetchWallet();
}
