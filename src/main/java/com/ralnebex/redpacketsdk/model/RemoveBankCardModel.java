/*
 * Declares one call that removes the bank card with the given ID.
 */
package com.ralnebex.redpacketsdk.model;

public interface RemoveBankCardModel {
    void removeCard(String bankCardId);
}
