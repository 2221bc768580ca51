/*
 * Turns a Retrofit call's result into one of two callbacks. A successful HTTP response whose body
 * has error_code 0 goes to onSucceed. HTTP errors, an empty body, a nonzero error_code and
 * transport failures all go to onFailed.
 */
package com.fenlatro.patient.rest;

import com.fenlatro.patient.model.RespEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit 回调: error_code 为 0 时调用 onSucceed, 否则调用 onFailed。
 * HTTP 错误和网络异常也交给 onFailed, 传入的 RespEntity 不为 null, error_msg 可直接显示。
 */
public abstract class RespHandler<T> implements Callback<RespEntity<T>> {

    @Override
    public void onResponse(Call<RespEntity<T>> call, Response<RespEntity<T>> response) {
        RespEntity<T> body = response.body();
        // An HTTP success with no body is handled like an HTTP error, so onSucceed never gets a
        // null body; e.g. a 500 status yields error code 500 and a message containing 500.
        if (!response.isSuccessful() || body == null) {
            onFailed(new RespEntity<T>(response.code(), "服务器错误(" + response.code() + ")，请稍后重试"));
        } else if (body.getError_code() != 0) {
            onFailed(body);
        } else {
            onSucceed(body);
        }
    }

    @Override
    public void onFailure(Call<RespEntity<T>> call, Throwable t) {
        // Transport failures carry error code -1, which no HTTP status uses, so they can be told
        // apart from server errors.
        onFailed(new RespEntity<T>(-1, "网络异常，请稍后重试"));
    }

    public abstract void onSucceed(RespEntity<T> resp);

    public abstract void onFailed(RespEntity<T> resp);
}
