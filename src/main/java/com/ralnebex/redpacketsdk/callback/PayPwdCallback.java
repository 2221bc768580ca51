/*
 * Has two outcomes: toChangActivity, or onError with a string code and message.
 */
package com.ralnebex.redpacketsdk.callback;

public interface PayPwdCallback {
    void toChangActivity();

    void onError(String code, String message);

}
