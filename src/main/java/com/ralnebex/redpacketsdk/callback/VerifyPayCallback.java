/*
 * Passes back one string from successful bank card verification, or an error code and message.
 */
package com.ralnebex.redpacketsdk.callback;

public interface VerifyPayCallback {
    /**
     * 填入的银行卡信息已经通过验证，传回的银行卡ID和身份证号用户提取现金时用
     *
     * @param bankCardNo 银行卡ID和身份证号
     */
    void verifyPaySuccess(String bankCardNo);

    void verifyPayError(String code, String message);
}
