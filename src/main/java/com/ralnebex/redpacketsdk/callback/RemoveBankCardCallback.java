/*
 * Signals that a bank card removal finished, or passes back an error code and message.
 */
package com.ralnebex.redpacketsdk.callback;

public interface RemoveBankCardCallback {
    void removeBankCard();

    void removeBankCardError(String code,String message);

}
