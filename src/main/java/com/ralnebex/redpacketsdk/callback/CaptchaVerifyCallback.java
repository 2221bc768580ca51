/*
 * Receives the result of SMS captcha checking: a token for setting the pay password, or an error.
 */
package com.ralnebex.redpacketsdk.callback;

public interface CaptchaVerifyCallback {
    /**
     * 验证短信验证码成功，根据业务逻辑跳转
     *
     * @param forgetPayPwdToken 验证短信验证码成功返回的信息
     */
    void toSetPayPwd(String forgetPayPwdToken);

    void onError(String code, String message);
}
