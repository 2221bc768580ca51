/*
 * Reports the access token a request obtained, or why obtaining it failed.
 */
package com.ixdetec.sop.api.request;

public interface TokenCallback {
    void onSuccess(String accessToken);

    void onFailure(Throwable t);
}
