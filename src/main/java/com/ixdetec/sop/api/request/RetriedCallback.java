package com.ixdetec.sop.api.request;

import com.ixdetec.sop.api.models.ApiResult;

/**
 * Marks a request sent again after its token was refused, so that it is not sent a third time.
 */
class RetriedCallback<T> implements ResponseCallback<T> {

    final ResponseCallback<T> callback;

    RetriedCallback(ResponseCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(ApiResult<T> result) {
        callback.onSuccess(result);
    }

    @Override
    public void onError(Throwable throwable) {
        callback.onError(throwable);
    }
}
