/*
 * Declares one paged callback that takes a page number and a page size.
 */
package com.ralnebex.redpacketsdk.model;

public interface RecordModel {
    void notifyProgress(int pageNo, int pageSize);
}
