/*
 * Declares a withdrawal that takes the card ID, payment password and amount, all as strings.
 */
package com.ralnebex.redpacketsdk.model;

public interface WithdrawToAccountModel {
    void withdraw(String bankCardID, String payPwd, String amount);
}
