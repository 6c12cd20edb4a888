/*
 * Converts between millisecond timestamps and fixed-pattern date texts. Every public method goes
 * through the private parse or format, which build a fresh SimpleDateFormat with Locale.CHINA and
 * the default time zone. parse reports empty or unparsable text as null, and each public parser
 * maps that null to 0 or passes it on.
 */
package com.garvinex.mvvmlib.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between millisecond timestamps and date texts, in the device time zone.
 */
public class TimeUtils {

    private static final String YMD = "yyyy-MM-dd";
    private static final String YMDHM = "yyyy-MM-dd HH:mm";
    private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";
    private static final String MDHM = "MM-dd HH:mm";

    /**
     * "yyyy-MM-dd HH:mm:ss" 转毫秒，空或无法解析时返回 0
     */
    public static long getMillionFromYMDHms(String time) {
        Date date = parse(time, YMDHMS);
        // 0 stands both for failure and for the epoch, so callers cannot tell them apart.
        return date == null ? 0L : date.getTime();
    }

    /**
     * "yyyy-MM-dd HH:mm" 转毫秒，空或无法解析时返回 null
     */
    public static Long getMillionFromYMDHm(String time) {
        Date date = parse(time, YMDHM);
        // Boxed Long so that failure stays distinguishable from the epoch.
        return date == null ? null : date.getTime();
    }

    /**
     * 同 getMillionFromYMDHm，无法解析时返回 0
     */
    public static long getMillionFromYMDHmNotNull(String time) {
        // Empty text also ends up as 0 here.
        Long million = getMillionFromYMDHm(time);
        return million == null ? 0L : million;
    }

    /**
     * 毫秒转 "yyyy-MM-dd HH:mm"
     */
    public static String getYMDHMFromMillion(long million) {
        return format(new Date(million), YMDHM);
    }

    /**
     * 毫秒转 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getYMDHMSFromMillion(long million) {
        return format(new Date(million), YMDHMS);
    }

    /**
     * 毫秒转 "MM-dd HH:mm"
     */
    public static String getMDHMFromMillion(long million) {
        return format(new Date(million), MDHM);
    }

    /**
     * 日期转 "yyyy-MM-dd"
     */
    public static String getYMDTimeFromDate(Date date) {
        return format(date, YMD);
    }

    public static int getNowYear() {
        // Year in the device's default time zone.
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    private static Date parse(String time, String pattern) {
        // Null and "" both stop here, before any formatter is built.
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            // A new formatter per call, because SimpleDateFormat keeps mutable state and is not
            // thread-safe; the fixed locale keeps the digits the same whatever the device
            // language.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
