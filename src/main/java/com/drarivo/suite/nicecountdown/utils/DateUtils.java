/*
 * Date helpers that work on yyyy-MM-dd strings. They format and parse dates, compare two dates,
 * count the period between them with a DurationFormatUtils pattern, and advance repeating events
 * to their next reminder date. Parse failures are printed and return null.
 */
package com.drarivo.suite.nicecountdown.utils;

import com.drarivo.suite.nicecountdown.model.CountdownEvent;

import org.apache.commons.lang3.time.DurationFormatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * operate 0 measures the gap between dateStr and today, passing the earlier date as the start.
     * operate 1 counts to the next yearly anniversary: a past date moves to this year, or to next
     * year if this year's anniversary is not after today. For example, with today 2024-08-01,
     * 2020-06-10 becomes 2024-06-10, which is not after today, so the count runs to 2025-06-10. An
     * anniversary falling today also goes to next year, while a dateStr equal to today gives zero.
     * Any other operate value returns an empty result.
     */
    public static String formatRelativeDate(String dateStr, int operate, String symbol) {
        String result = "";
        String today = today();

        switch (operate) {
            case 0:
                if (compareDates(dateStr, today) == 1) {
                    result = daysUntil(today, dateStr, symbol);
                } else {
                    result = daysUntil(dateStr, today, symbol);
                }
                break;
            case 1:
                if (compareDates(dateStr, today) == -1) {
                    String thisYear = thisYearDate(dateStr);

                    if (compareDates(thisYear, today) == 1) {
                        result = daysUntil(today, thisYear, symbol);
                    } else {
                        String nextYear = nextYearDate(dateStr);
                        result = daysUntil(today, nextYear, symbol);
                    }
                } else {
                    result = daysUntil(today, dateStr, symbol);
                }
                break;
        }

        return result;
    }

    public static boolean isPast(String date) {
        String today = today();
        // Today itself is not past, only dates strictly before it.
        return compareDates(today, date) == 1;
    }

    public static String today() {
        return formatDate(new Date(), "yyyy-MM-dd");
    }

    public static String todayMonthDay() {
        return formatDate(new Date(), "MM-dd");
    }

    private static int currentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    private static int yearOf(String date) {
        Date dateObj = parseDate(date, "yyyy-MM-dd");
        Calendar calendar = org.apache.commons.lang3.time.DateUtils.toCalendar(dateObj);
        return calendar.get(Calendar.YEAR);
    }

    public static String thisYearDate(String date) {
        Date dateObj = parseDate(date, "yyyy-MM-dd");
        // Calendar-based year shifting clamps a Feb 29 date to Feb 28 in a non-leap target year,
        // e.g. 2020-02-29 shifted into 2023 gives 2023-02-28.
        Date newDate = org.apache.commons.lang3.time.DateUtils.addYears(dateObj, currentYear() - yearOf(date));

        return formatDate(newDate, "yyyy-MM-dd");
    }

    public static String nextYearDate(String date) {
        Date dateObj = parseDate(date, "yyyy-MM-dd");
        int currentYear = currentYear();
        int dateYear = yearOf(date);
        Date newDate = org.apache.commons.lang3.time.DateUtils.addYears(dateObj, currentYear + 1 - dateYear);
        return formatDate(newDate, "yyyy-MM-dd");
    }

    public static String formatDate(Date date, String formatString) {
        String dateStr = null;

        try {
            if (date == null) {
                dateStr = "";
            } else {
                dateStr = new SimpleDateFormat(formatString).format(date);
            }
        } catch (Exception e) {
            try {
                dateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (Exception e1) {
            }
        }

        return dateStr;
    }

    /**
     * symbol is a DurationFormatUtils pattern, e.g. "d" for a plain day count; an unparseable
     * input leaves a null Date, and getTime then throws.
     */
    public static String daysUntil(String from, String to, String symbol) {
        Date fromDate = DateUtils.parseDate(from, "yyyy-MM-dd");
        Date toDate = DateUtils.parseDate(to, "yyyy-MM-dd");

        return DurationFormatUtils.formatPeriod(fromDate.getTime(), toDate.getTime(), symbol);
    }

    /**
     * Returns negative, zero or positive as date1 is before, equal to or after date2; callers test
     * for exactly 1 or -1.
     */
    public static int compareDates(String date1, String date2) {
        Calendar calendar1 = DateUtils.parseCalendar(date1, "yyyy-MM-dd");
        Calendar calendar2 = DateUtils.parseCalendar(date2, "yyyy-MM-dd");

        return calendar1.compareTo(calendar2);
    }

    public static Date parseDate(String date, String format) {
        Date result = null;
        try {
            result = org.apache.commons.lang3.time.DateUtils.parseDate(date, format);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Calendar parseCalendar(String date, String format) {
        return org.apache.commons.lang3.time.DateUtils.toCalendar(DateUtils.parseDate(date, format));
    }

    /**
     * 刷新循环节点的下一个提醒日期
     */
    public static CountdownEvent refreshNextDate(CountdownEvent event) {
        try {
            // Only repeating events change; the event is updated in place and returned, and
            // nothing is saved here.
            if (event.repeatType != 0) { // 循环节点
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                Date date = null;
                if (event.dateType == 0) {    // 公历
                    date = sdf.parse(event.normalDate);
                } else {    // 农历
                    String nextOccurrence = LunarDateUtils.nextOccurrence(event.normalDate);

                    date = sdf.parse(nextOccurrence);
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                Calendar currentDate = Calendar.getInstance();

                // Steps forward until the date is strictly after the current instant, time of day
                // included, so a date of today at midnight moves on. For example, on 2024-08-01 a
                // base date of 2020-06-10 passes through 2021 to 2024 and stops at 2025-06-10.
                while (true) {
                    if (calendar.after(currentDate)) {
                        break;
                    }

                    int month = calendar.get(Calendar.MONTH);
                    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

                    // 如果是2月29
                    if (month == Calendar.FEBRUARY && dayOfMonth == 29) {
                        calendar.add(Calendar.YEAR, 4);
                    } else {
                        calendar.add(Calendar.YEAR, 1);
                    }
                }

                event.notifyTime = DateUtils.formatDate(new Date(calendar.getTimeInMillis()), "yyyy-MM-dd");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return event;
    }
}
