/*
 * Declares one call that refreshes a token from a TokenData.
 */
package com.ralnebex.redpacketsdk.model;

import com.ralnebex.redpacketsdk.bean.TokenData;

public interface AuthTokenModel {
        void refreshToken(TokenData tokenData);
}
