/*
 * Asks the caller to finish and refresh, or reports a string error code and message.
 */
package com.ralnebex.redpacketsdk.callback;

public interface CompleteCardCallBack {
    void finishAndRefresh();

    void onError(String code, String message);

}
