/*
 * Holds one error log entry (name, URL, timestamp, message and request id) as a plain Serializable
 * bean read and written through getters and setters. All fields are strings with no checks, so any
 * of them may be null.
 */
package com.ralnebex.redpacketsdk.bean;

import java.io.Serializable;

/**
 * 一条错误日志，序列化后追加到日志文件，稍后上传
 */
public class ErrorLogBean implements Serializable {

    /**
     * Fixed so that entries serialized earlier still deserialize after compatible changes to the
     * class; changing it makes those stored entries unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String url;
    private String timestamp;
    private String errorMsg;
    private String requestId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
