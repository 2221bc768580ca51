package com.yuntongxun.ecsdk.core.log;

/** Second name of the SDK's {@link Logger}, with the call forms part of the code uses. */
public final class LogUtil extends Logger {

    private LogUtil() {
    }

    public static String getLogTag(Class<?> cls) {
        return getTag(cls);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, tr, msg);
    }
}
