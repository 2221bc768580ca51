package com.fenlatro.patient.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server sends them ("yyyy-MM-dd HH:mm:ss", or shorter) and as the screens show them.
 */
public class DateUtils {
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /** "yyyy-MM-dd"; "" for null */
    public static String formatDate(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** The day of a date-time text as "yyyy-MM-dd"; text that is no date is returned as it is. */
    public static String formatDate(String date) {
        Date d = toDate(date);
        return d == null ? date : formatDate(d);
    }

    /** Parses a date-time ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"); null if it is none. */
    public static Date toDate(String date) {
        for (String p : PATTERNS) {
            Date d = toDate(date, new SimpleDateFormat(p, Locale.CHINA));
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    /** Parses with the given format; null if the text does not fit it. */
    public static Date toDate(String date, SimpleDateFormat format) {
        if (date == null) {
            return null;
        }
        try {
            return format.parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A time of the last days in words: "刚刚" (under a minute, or in the future), "N分钟前", "N小时前" (today),
     * "昨天", "前天", "N天前" (up to 5 days back); older times as "yyyy-MM-dd". Null reads as "", text that
     * is no date is returned as it is.
     */
    public static String friendly_time_before_5day(String time) {
        if (time == null) {
            return "";
        }
        Date date = toDate(time);
        if (date == null) {
            return time;
        }
        Calendar now = Calendar.getInstance();
        long diff = now.getTimeInMillis() - date.getTime();
        int days = dayNumber(now) - dayNumber(date);
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (days == 0) {
            long minutes = diff / (60 * 1000L);
            return minutes < 60 ? minutes + "分钟前" : (minutes / 60) + "小时前";
        }
        if (days == 1) {
            return "昨天";
        }
        if (days == 2) {
            return "前天";
        }
        if (days <= 5) {
            return days + "天前";
        }
        return formatDate(date);
    }

    // days since the epoch, counted in local calendar days
    private static int dayNumber(Calendar c) {
        return (int) ((c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / (24 * 3600 * 1000L));
    }

    private static int dayNumber(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return dayNumber(c);
    }
}
