package com.ixdetec.sop.api.callback;

import com.ixdetec.sop.api.request.ResponseCallback;

/**
 * The SDK's name for the request callback; it is the same interface as ResponseCallback.
 */
public interface ApiCallback<T> extends ResponseCallback<T> {
}
