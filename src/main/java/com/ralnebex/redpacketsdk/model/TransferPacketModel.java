/*
 * Declares one call that sends a transfer described by a RedPacketInfo.
 */
package com.ralnebex.redpacketsdk.model;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;

public interface TransferPacketModel {

    /**
     * 转账
     */
    void transfer(RedPacketInfo redPacketInfo);
}
