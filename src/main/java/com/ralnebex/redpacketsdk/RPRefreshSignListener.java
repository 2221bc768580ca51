package com.ralnebex.redpacketsdk;

import com.ralnebex.redpacketsdk.bean.TokenData;

/**
 * 刷新sign的listener
 */

public interface RPRefreshSignListener {
    /**
     * 以下情况会调用此方法：
     * 1. token不存在
     * 2. token过期
     * 3. 更换用户
     * 注意：调用onRefreshSign成功之后，SDK内部会自动请求新的token
     * @param callback 返回新的TokenData
     */
    public void onRefreshSign(RPValueCallback<TokenData> callback);
}
