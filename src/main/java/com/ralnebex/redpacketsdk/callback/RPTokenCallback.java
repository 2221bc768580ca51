/*
 * Reports token success, settings success, or an error, each through its own method.
 */
package com.ralnebex.redpacketsdk.callback;

public interface RPTokenCallback {
    void onTokenSuccess();
    void onError(String code,String message);

    void onSettingSuccess();
}
