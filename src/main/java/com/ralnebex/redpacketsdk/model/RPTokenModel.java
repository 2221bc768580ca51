/*
 * Declares one call that requests a token using a TokenData.
 */
package com.ralnebex.redpacketsdk.model;

import com.ralnebex.redpacketsdk.bean.TokenData;

public interface RPTokenModel {
    void requestTokenAuth(TokenData tokenData);
}
