/*
 * Declares a no-argument call that asks for a new red packet ID.
 */
package com.ralnebex.redpacketsdk.model;

public interface RedPacketIdCallback {
    void generateRedPacketId();
}
