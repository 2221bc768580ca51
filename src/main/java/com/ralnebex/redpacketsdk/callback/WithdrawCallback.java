/*
 * Asks the caller to dismiss and refresh, or reports a string error code and message.
 */
package com.ralnebex.redpacketsdk.callback;

public interface WithdrawCallback {
    void dismissAndRefresh();

    void onError(String code, String message);
}
