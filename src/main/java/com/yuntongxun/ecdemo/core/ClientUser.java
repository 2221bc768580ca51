/*
 * Immutable pair of IM account id and display name; IMChatManager sends the id with each request
 * and the name inside message userdata.
 */
package com.yuntongxun.ecdemo.core;

/**
 * 已登录 IM 的用户: userId 为云通讯子账号 (voipaccount), userName 为显示的名字
 */
public class ClientUser {
    private final String userId;
    private final String userName;

    public ClientUser(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
