package com.fenlatro.patient.helper;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：服务器的时间为 yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd
 */
public class DateUtils {
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String formatDate(Date date) {
        return date == null ? "" : new SimpleDateFormat(DATE, Locale.CHINA).format(date);
    }

    /** 时间串只留日期部分 */
    public static String formatDate(String time) {
        return formatDate(toDate(time));
    }

    public static Date toDate(String time) {
        Date d = toDate(time, new SimpleDateFormat(DATE_TIME, Locale.CHINA));
        return d != null ? d : toDate(time, new SimpleDateFormat(DATE, Locale.CHINA));
    }

    public static Date toDate(String time, SimpleDateFormat format) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 5天内显示“刚刚/n分钟前/n小时前/n天前”，更早的显示日期 */
    public static String friendly_time_before_5day(String time) {
        Date date = toDate(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        long minutes = diff / 60000;
        if (diff < 0 || minutes >= 5 * 24 * 60) {
            return formatDate(date);
        }
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return minutes / (24 * 60) + "天前";
    }
}
