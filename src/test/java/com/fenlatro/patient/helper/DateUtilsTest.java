package com.fenlatro.patient.helper;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

public class DateUtilsTest {
    private final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private String ago(int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.add(field, -amount);
        return fmt.format(c.getTime());
    }

    private String daysAgoAtNoon(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        c.set(Calendar.HOUR_OF_DAY, 12);
        return fmt.format(c.getTime());
    }

    @Test
    public void friendlyTimeByDays() {
        assertEquals("刚刚", DateUtils.friendly_time_before_5day(ago(Calendar.SECOND, 10)));
        assertEquals("刚刚", DateUtils.friendly_time_before_5day(ago(Calendar.HOUR_OF_DAY, -2)));
        assertEquals("昨天", DateUtils.friendly_time_before_5day(daysAgoAtNoon(1)));
        assertEquals("前天", DateUtils.friendly_time_before_5day(daysAgoAtNoon(2)));
        assertEquals("5天前", DateUtils.friendly_time_before_5day(daysAgoAtNoon(5)));
        String sixDays = daysAgoAtNoon(6);
        assertEquals(sixDays.substring(0, 10), DateUtils.friendly_time_before_5day(sixDays));
    }

    @Test
    public void friendlyTimeToday() {
        // the minutes and hours are only used on the same calendar day
        Calendar c = Calendar.getInstance();
        assumeTrue(c.get(Calendar.HOUR_OF_DAY) >= 3);
        assertEquals("5分钟前", DateUtils.friendly_time_before_5day(ago(Calendar.MINUTE, 5)));
        assertEquals("2小时前", DateUtils.friendly_time_before_5day(ago(Calendar.MINUTE, 150)));
    }

    @Test
    public void friendlyTimeOfNoDate() {
        assertEquals("", DateUtils.friendly_time_before_5day(null));
        assertEquals("明天", DateUtils.friendly_time_before_5day("明天"));
        assertEquals("2016-05-04", DateUtils.friendly_time_before_5day("2016-05-04"));
    }
}
