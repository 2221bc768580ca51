package com.yuntongxun.ecsdk.core.util;

import com.yuntongxun.ecsdk.ECError;

/** String helpers of the SDK. TextUtil is the same class under a second name. */
public class StringUtil {

    protected StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    public static ECError buildError(int code) {
        return new ECError(code);
    }
}
