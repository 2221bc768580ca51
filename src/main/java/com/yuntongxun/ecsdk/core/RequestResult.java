package com.yuntongxun.ecsdk.core;

/** Answer of a group request whose result comes later under the serial number. */
public final class RequestResult {
    private final boolean success;
    private final int serialNumber;
    private final String response;

    public RequestResult(boolean success, int serialNumber, String response) {
        this.success = success;
        this.serialNumber = serialNumber;
        this.response = response;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public String getResponse() {
        return response;
    }
}
