/*
 * Holds the signed-in IM user in one static field; getClientUser returns null until signIn is
 * given a non-empty account.
 */
package com.yuntongxun.ecdemo.common;

import android.text.TextUtils;

import com.yuntongxun.ecdemo.core.ClientUser;
import com.yuntongxun.ecdemo.core.IMChatManager;

/**
 * IM 登录状态: 当前登录 IM 的用户
 */
public class CCPAppManager {
    private static ClientUser clientUser;

    public static ClientUser getClientUser() {
        return clientUser;
    }

    /** 用云通讯子账号登录 IM (没有子账号时不登录) */
    public static void signIn(String voipAccount, String name) {
        if (TextUtils.isEmpty(voipAccount)) {
            return;
        }
        // Set before login() because every IMChatManager request reads the account from it.
        clientUser = new ClientUser(voipAccount, name);
        IMChatManager.login();
    }
}
