package com.drarivo.suite.nicecountdown.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 农历: converts between solar dates and Chinese lunar dates for the lunar years 1900 to 2049, and
 * names the lunar months and days. Lunar months are 1 to 12; a leap month follows the regular month
 * of the same number.
 */
public class LunarCalendar {

    /**
     * One entry per lunar year from 1900: bits 15 to 4 are months 1 to 12 (set for 30 days, else
     * 29), bits 3 to 0 the leap month (0 for none) and bit 16 is set when the leap month has 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,   // 1900-1909
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,   // 1910-1919
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,   // 1920-1929
            0x06566, 0x0d4a0, 0x0ea50, 0x06e95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,   // 1930-1939
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,   // 1940-1949
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,   // 1950-1959
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,   // 1960-1969
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,   // 1970-1979
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,   // 1980-1989
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,   // 1990-1999
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,   // 2000-2009
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,   // 2010-2019
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,   // 2020-2029
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,   // 2030-2039
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,   // 2040-2049
    };

    private static final int FIRST_YEAR = 1900;

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    // 1900-01-31 is the first day of lunar year 1900
    private static final long FIRST_DAY = dayNumber(1900, 1, 31);

    public static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};

    private static final String[] DAY_TENS = {"初", "十", "廿"};

    private static final String[] NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * Returns {lunar year, lunar month, lunar day, 1 for a leap month else 0}.
     */
    public static int[] solarToLunar(int year, int month, int day) {
        int offset = (int) (dayNumber(year, month, day) - FIRST_DAY);
        int lunarYear = FIRST_YEAR;
        while (offset >= getDaysInYear(lunarYear)) {
            offset -= getDaysInYear(lunarYear);
            lunarYear++;
        }
        int leapMonth = getLeapMonth(lunarYear);
        int lunarMonth = 1;
        boolean leap = false;
        while (offset >= getDaysInMonth(lunarYear, lunarMonth, leap)) {
            offset -= getDaysInMonth(lunarYear, lunarMonth, leap);
            if (!leap && lunarMonth == leapMonth) {
                leap = true;
            } else {
                leap = false;
                lunarMonth++;
            }
        }
        return new int[]{lunarYear, lunarMonth, offset + 1, leap ? 1 : 0};
    }

    /**
     * Returns {year, month, day} of the solar date. isLeap counts only when the month is the year's
     * leap month.
     */
    public static int[] lunarToSolar(int year, int month, int day, boolean isLeap) {
        long offset = 0;
        for (int i = FIRST_YEAR; i < year; i++) {
            offset += getDaysInYear(i);
        }
        int leapMonth = getLeapMonth(year);
        for (int i = 1; i < month; i++) {
            offset += getDaysInMonth(year, i, false);
            if (i == leapMonth) {
                offset += getDaysInMonth(year, i, true);
            }
        }
        if (isLeap && month == leapMonth) {
            offset += getDaysInMonth(year, month, false);
        }
        offset += day - 1;

        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis((FIRST_DAY + offset) * DAY_MILLIS);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * The leap month of the lunar year, 0 when it has none.
     */
    public static int getLeapMonth(int year) {
        return LUNAR_INFO[year - FIRST_YEAR] & 0xf;
    }

    /**
     * 29 or 30. leap counts only when the month is the year's leap month.
     */
    public static int getDaysInMonth(int year, int month, boolean leap) {
        int info = LUNAR_INFO[year - FIRST_YEAR];
        if (leap && month == getLeapMonth(year)) {
            return (info & 0x10000) != 0 ? 30 : 29;
        }
        return (info & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int getDaysInYear(int year) {
        int days = 0;
        for (int month = 1; month <= 12; month++) {
            days += getDaysInMonth(year, month, false);
        }
        if (getLeapMonth(year) > 0) {
            days += getDaysInMonth(year, getLeapMonth(year), true);
        }
        return days;
    }

    public static int getSolarDaysInMonth(int year, int month) {
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The year's month names (正月 ... 腊月), its leap month right after the regular one.
     */
    public static String[] getMonthNames(int year) {
        int leapMonth = getLeapMonth(year);
        List<String> names = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            names.add(MONTHS[month - 1] + "月");
            if (month == leapMonth) {
                names.add("闰" + MONTHS[month - 1] + "月");
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * The month's position in {@link #getMonthNames(int)}; leap is greater than 0 for the leap
     * month.
     */
    public static int getMonthIndex(int year, int month, int leap) {
        int leapMonth = getLeapMonth(year);
        if (leapMonth > 0 && (month > leapMonth || (month == leapMonth && leap > 0))) {
            return month;
        }
        return month - 1;
    }

    public static String[] getDayNames(int year, int month, boolean leap) {
        String[] names = new String[getDaysInMonth(year, month, leap)];
        for (int i = 0; i < names.length; i++) {
            names[i] = getDayName(i + 1);
        }
        return names;
    }

    /**
     * 初一 ... 三十
     */
    public static String getDayName(int day) {
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return DAY_TENS[(day - 1) / 10] + NUMBERS[(day - 1) % 10];
    }

    /**
     * The month's name without 月, e.g. 闰四 for a leap fourth month.
     */
    public static String formatMonth(int month, int leapFlag) {
        return (leapFlag > 0 ? "闰" : "") + MONTHS[month - 1];
    }

    public static String formatDay(int day) {
        return getDayName(day);
    }

    private static long dayNumber(int year, int month, int day) {
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis() / DAY_MILLIS;
    }
}
