/*
 * Reports a received packet's status and index, random or average packets being out, or an error.
 */
package com.ralnebex.redpacketsdk.callback;

public interface ReceivePacketCallback {
    void onReceivePacketError(String code, String message);

    void showRandomPacketOut();

    void showAveragePacketOut();

    void showReceivePacket(String packetStatus, String packetIndex);
}
