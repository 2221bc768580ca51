/*
 * Declares one call that sends a red packet described by a RedPacketInfo.
 */
package com.ralnebex.redpacketsdk.model;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;

public interface RedPacketSendService {
    void sendRedPacket(RedPacketInfo redPacketInfo);
}
