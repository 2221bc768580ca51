package com.yuntongxun.ecsdk.core.util;

/** Second name of {@link StringUtil}. */
public final class TextUtil extends StringUtil {

    private TextUtil() {
    }
}
