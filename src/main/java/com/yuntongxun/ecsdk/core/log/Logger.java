/*
 * Wraps android.util.Log with static helpers that build tags from class names and format a message
 * only when arguments are given.
 */
package com.yuntongxun.ecsdk.core.log;

import android.util.Log;

/** The SDK's log: tags "ECSDK.<class>", messages in String.format form. LogUtil is the same log. */
public class Logger {

    protected Logger() {
    }

    /**
     * For example, getTag(VoipHolder.class) gives "ECSDK.VoipHolder".
     */
    public static String getTag(Class<?> cls) {
        return "ECSDK." + cls.getSimpleName();
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void e(String tag, Throwable tr, String msg) {
        Log.e(tag, msg, tr);
    }

    /**
     * Puts the stack trace into the message text instead of passing the Throwable, as e(tag, tr,
     * msg) does.
     */
    public static void printErrStackTrace(String tag, Throwable tr, String msg) {
        Log.e(tag, msg + "  " + Log.getStackTraceString(tr));
    }

    private static String format(String msg, Object... args) {
        // With no args the message is kept as it is, so d(tag, "50%") logs 50% and does not fail
        // as a format string.
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }
}
