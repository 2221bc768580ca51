/*
 * Declares one paged query of the red packet records that takes an offset and a length.
 */
package com.ralnebex.redpacketsdk.model;

public interface RecordModel {
    void queryRedPacketList(int offset, int length);
}
