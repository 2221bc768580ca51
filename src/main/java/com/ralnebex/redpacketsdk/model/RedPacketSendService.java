/*
 * Declares one call that opens a red packet described by a RedPacketInfo.
 */
package com.ralnebex.redpacketsdk.model;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;

public interface RedPacketSendService {
    void openRedPacket(RedPacketInfo redPacketInfo);
}
