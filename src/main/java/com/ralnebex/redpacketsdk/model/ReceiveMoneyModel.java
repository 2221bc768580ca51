/*
 * Declares one call that receives a red packet described by a RedPacketInfo.
 */
package com.ralnebex.redpacketsdk.model;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;

public interface ReceiveMoneyModel {

    void receiveRedPacket(RedPacketInfo redPacketInfo);
}
