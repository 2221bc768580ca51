package com.ralnebex.redpacketsdk.callback;

/**
 * 用户余额提现等请求回调
 */
public interface BalanceCallback {
    /**
     * 显示用户余额
     *
     * @param balance 用户余额
     */
    void showBalance(String balance);

    /**
     * 显示用户认证状态点击回调
     *
     * @param authenticationLevel 用户认证等级
     * @param nonRealNameBindBank 用户是否非实名绑卡
     * @param bindBankCardNo      绑卡数量
     */
    void showCertificationState(int authenticationLevel, int nonRealNameBindBank, String bindBankCardNo);


    /**
     * 用户余额等基础请求回调出错
     *
     * @param code    错误代码
     * @param message 错误信息
     */
    void onError(String code, String message);
}
