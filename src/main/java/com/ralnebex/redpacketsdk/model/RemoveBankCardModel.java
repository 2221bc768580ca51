/*
 * Declares one call, queryRedPacket, keyed by a bank card ID string.
 */
package com.ralnebex.redpacketsdk.model;

public interface RemoveBankCardModel {
    void queryRedPacket(String bankCardId);
}
