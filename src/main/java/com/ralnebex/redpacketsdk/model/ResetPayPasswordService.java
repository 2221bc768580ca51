/*
 * Declares one call that sets the payment password from a BankInfo holding the SMS code and the password.
 */
package com.ralnebex.redpacketsdk.model;

import com.ralnebex.redpacketsdk.bean.BankInfo;

public interface ResetPayPasswordService {
    void resetPayPassword(BankInfo bankInfo);
}
