/*
 * Failure carries a server or local error code plus a readable message.
 */
package com.ralnebex.redpacketsdk;

/**
 * 宿主设置的全局回调，获取 RPToken 成功或失败时通知宿主
 */
public interface RPCallback {

    void onSuccess();

    void onError(String code, String message);
}
