/*
 * Converts between Date objects and text, and turns API time strings into display labels.
 * parseTime accepts a 10- to 13-digit epoch value, and otherwise tries three patterns from the
 * most precise to the least. formatDate and formatTime both go through parseTime and return the
 * raw input unchanged when nothing parses. Each call builds a new SimpleDateFormat with the
 * default locale, so no formatter state is shared between calls or threads.
 */
package com.teltedor.brasavik.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

    /** 接口使用的日期格式 */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    /** 界面显示的日期格式 */
    public static final String DISPLAY_FORMAT = "yyyy年MM月dd日";
    public static final String PATTERN_DATE = DATE_FORMAT;
    public static final String PATTERN_DISPLAY = DISPLAY_FORMAT;

    /**
     * Order matters because DateFormat.parse(String) need not consume the whole text. If
     * "yyyy-MM-dd" came first, "2017-03-01 12:00:00" would parse as midnight and lose its time.
     */
    private static final String[] TIME_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * Returns an empty string for a null date instead of throwing.
     */
    public static String format(String pattern, Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDate(String pattern, Date date) {
        return format(pattern, date);
    }

    public static String toDateString(String pattern, Date date) {
        return format(pattern, date);
    }

    /**
     * Returns null for null or empty text and for text the pattern rejects, so parseTime can
     * simply try the next pattern.
     */
    public static Date parseDate(String pattern, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 接口时间 -> 日期, 例如 2017-03-01 12:00:00 -> 2017-03-01
     */
    public static String formatDate(String time) {
        Date date = parseTime(time);
        return date == null ? (time == null ? "" : time) : format(DATE_FORMAT, date);
    }

    /**
     * 接口时间 -> 刚刚 / n分钟前 / n小时前 / 昨天 / 日期
     */
    public static String formatTime(String time) {
        Date date = parseTime(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        // A negative diff means the time is later than now, so the plain date is shown instead of
        // a negative count.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < 0) {
            return format(DATE_FORMAT, date);
        }
        // Integer division floors the value. 59,999 ms gives 0 minutes ("刚刚"), and 150 minutes
        // gives 2 hours.
        long minutes = diff / 60000L;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + "小时前";
        }
        // Reached only for times at least 24 hours old. The calendar dates are compared as
        // formatted strings, so any time on yesterday's date shows "昨天" and older times show the
        // date.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (format(DATE_FORMAT, yesterday.getTime()).equals(format(DATE_FORMAT, date))) {
            return "昨天";
        }
        return format(DATE_FORMAT, date);
    }

    private static Date parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        // Ten digits are read as epoch seconds and scaled by 1000; 11 to 13 digits are read as
        // milliseconds. For example, "1488340800" becomes 1488340800000 ms. At most 13 digits
        // cannot overflow a long.
        if (time.matches("\\d{10,13}")) {
            long value = Long.parseLong(time);
            return new Date(time.length() == 10 ? value * 1000L : value);
        }
        for (String pattern : TIME_PATTERNS) {
            Date date = parseDate(pattern, time);
            if (date != null) {
                return date;
            }
        }
        return null;
    }
}
