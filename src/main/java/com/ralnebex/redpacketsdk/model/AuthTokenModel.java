/*
 * Declares one call that signs in with the host's signed TokenData to get a token.
 */
package com.ralnebex.redpacketsdk.model;

import com.ralnebex.redpacketsdk.bean.TokenData;

public interface AuthTokenModel {
        void signToken(TokenData tokenData);
}
