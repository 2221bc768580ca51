package com.ralnebex.redpacketsdk.callback;

public interface BindCardCallback {
    /**
     * 被绑银行卡密保移动手机号，跳转输入验证码界面
     * @param name 被绑定人姓名
     */
    void toPhoneCaptcha(String name);

    /**
     * 启动短信验证码的倒计时
     *
     * @param name 接收手机号
     */
    void startCountdown(String name);

    void onError(String code, String message);
}
