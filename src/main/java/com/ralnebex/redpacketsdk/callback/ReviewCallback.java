/*
 * Returns a forgot token when verification succeeds, otherwise an error code and message.
 */
package com.ralnebex.redpacketsdk.callback;

public interface ReviewCallback {
    /**
     * 验证成功
     *
     * @param forgotToken
     */
    void onReviewSuccess(String forgotToken);

    void onReviewError(String code, String message);
}
