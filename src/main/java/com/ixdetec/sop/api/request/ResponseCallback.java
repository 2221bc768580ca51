package com.ixdetec.sop.api.request;

import com.ixdetec.sop.api.models.ApiResult;

/**
 * 接口请求回调: the decoded reply, or the error that stopped the request.
 */
public interface ResponseCallback<T> {
    void onSuccess(ApiResult<T> result);

    void onError(Throwable throwable);
}
