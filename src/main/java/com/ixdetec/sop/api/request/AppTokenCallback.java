/*
 * Receives an app token request's outcome: the token with its app id, or the error.
 */
package com.ixdetec.sop.api.request;

public interface AppTokenCallback {
    void onSuccess(String accessToken, String appId);

    void onFailure(Throwable t);
}
