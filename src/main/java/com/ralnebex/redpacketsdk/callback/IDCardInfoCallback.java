/*
 * Supplies an ID card's real name and number separately, each through its own method, plus an
 * error callback.
 */
package com.ralnebex.redpacketsdk.callback;

public interface IDCardInfoCallback {
    /**
     * 获取身份证的真实姓名
     */
    void showRealName(String name);

    /**
     * 获取身份证号码
     * @param number
     */
    void showIDCardNo(String number);
    void onrError(String code, String message);
}
