package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;

/**
 * A VoIP service reply "code:serial" (or just "code"). Success is code 200; the serial names the
 * request whose outcome comes later. An unreadable reply is code -1.
 */
public final class CallResult {
    private final int code;
    private final int serial;

    private CallResult(int code, int serial) {
        this.code = code;
        this.serial = serial;
    }

    public static CallResult parse(String reply) {
        if (reply == null) {
            return new CallResult(-1, 0);
        }
        String[] parts = reply.split(":");
        try {
            return new CallResult(Integer.parseInt(parts[0].trim()),
                    parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
        } catch (NumberFormatException e) {
            return new CallResult(-1, 0);
        }
    }

    public boolean isSuccess() {
        return code == ECError.SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public int getSerial() {
        return serial;
    }
}
