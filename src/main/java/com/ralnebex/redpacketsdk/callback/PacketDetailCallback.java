package com.ralnebex.redpacketsdk.callback;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;

import java.util.HashMap;

public interface PacketDetailCallback {
    /**
     * 显示个人红包详情
     *
     * @param redPacketInfo
     */
    void showSinglePacketDetail(RedPacketInfo redPacketInfo);

    /**
     * 显示群红包详情
     *
     * @param groupData
     * @param name
     * @param portrait
     * @param packetId
     */
    void showGroupPacketDetail(HashMap<String, Object> groupData, String name, String portrait, String packetId);

    /**
     * 错误
     *
     * @param code
     * @param message
     */
    void showDetailError(String code, String message);
}
