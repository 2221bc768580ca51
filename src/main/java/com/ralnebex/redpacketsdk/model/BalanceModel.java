/*
 * Declares a no-argument call that fetches the current balance.
 */
package com.ralnebex.redpacketsdk.model;

public interface BalanceModel {
    void fetchBalance();
}
