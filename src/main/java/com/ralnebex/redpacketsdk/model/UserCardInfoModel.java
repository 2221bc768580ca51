/*
 * Declares a no-argument call that fetches the user's card.
 */
package com.ralnebex.redpacketsdk.model;

public interface UserCardInfoModel {
    void fetchCard();
}
