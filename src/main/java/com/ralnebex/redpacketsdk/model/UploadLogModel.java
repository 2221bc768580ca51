/*
 * Declares one call that uploads SDK usage logs as a JSON string.
 */
package com.ralnebex.redpacketsdk.model;

public interface UploadLogModel {

    /**
     * 上传SDK使用日志
     */
    void uploadLog(String jsonString);
}
