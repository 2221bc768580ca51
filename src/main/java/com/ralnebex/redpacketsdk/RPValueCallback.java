/*
 * Same error shape as RPCallback, with a typed result on success.
 */
package com.ralnebex.redpacketsdk;

/**
 * 带返回值的回调：请求成功时回传结果，失败时回传错误码和错误信息
 */
public interface RPValueCallback<T> {

    void onSuccess(T result);

    void onError(String code, String message);
}
