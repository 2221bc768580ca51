/*
 * Declares a no-argument call that fetches the list of bound cards.
 */
package com.ralnebex.redpacketsdk.model;

public interface MyBankCardModel {
    void fetchBankCardList();
}
