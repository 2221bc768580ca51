package com.yuntongxun.ecsdk;

/** Result code of an SDK request: 200 is success, 170002 a bad argument, 170013 a binder failure. */
public class ECError {
    public static final int SUCCESS = 200;

    public final int errorCode;

    public ECError(int errorCode) {
        this.errorCode = errorCode;
    }
}
