package com.ralnebex.redpacketui.utils;

/**
 * The last four digits of a (possibly masked) card number, e.g. "6222 **** **** 0123" gives
 * "0123".
 */
public final class BankCardUtils {
    private BankCardUtils() {
    }

    public static String formatCardNo(String cardNo) {
        if (cardNo == null) {
            return "";
        }
        String digits = cardNo.replaceAll("[^0-9]", "");
        return digits.length() <= 4 ? digits : digits.substring(digits.length() - 4);
    }
}
