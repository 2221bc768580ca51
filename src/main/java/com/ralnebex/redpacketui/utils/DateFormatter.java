package com.ralnebex.redpacketui.utils;

/**
 * The time of a packet as shown in lists: "2026-12-18 11:44:01" gives "12-18 11:44".
 */
public final class DateFormatter {
    private DateFormatter() {
    }

    public static String formatDate(String date) {
        if (date == null) {
            return "";
        }
        if (date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d.*")) {
            return date.substring(5, 16);
        }
        return date;
    }
}
