package com.ralnebex.redpacketsdk.model;

/**
 * 短信验证
 */
public interface VerifySmsModel {

    /**
     * 更换设备校验
     * @param captcha 验证码
     * @param billRef 交易凭证
     */
    void changeDeviceVerify(String captcha, String billRef);
}
