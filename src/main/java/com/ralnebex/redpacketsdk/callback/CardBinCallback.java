/*
 * Reports a bank name, an edit-text length, or an error code and message.
 */
package com.ralnebex.redpacketsdk.callback;

public interface CardBinCallback {
    void showBankName(String name);

    void setEditTextLength(int length);

    void onError(String code, String message);

}
