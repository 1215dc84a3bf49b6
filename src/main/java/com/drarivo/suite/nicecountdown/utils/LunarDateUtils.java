/*
 * Computes solar dates of lunar anniversaries. A yyyy-MM-dd date is read as a lunar month and day
 * via LunarCalendar, placed in a lunar year chosen relative to the current solar year, and
 * converted back to solar. nextOccurrence uses this to find the first occurrence after today.
 */
package com.drarivo.suite.nicecountdown.utils;

import java.util.Calendar;

public class LunarDateUtils {

    // 农历日期节点, 今天之前, 获取下次发生的日期
    public static String nextOccurrence(String normalDateSrt) {
        String result;
        String currentDateStr = DateUtils.today();

        int compareResult = DateUtils.compareDates(normalDateSrt, currentDateStr);
        // The previous lunar year is tried first because its late months can fall early in the
        // current solar year; the first of last, this and next lunar year that lands after today
        // is returned.
        if (compareResult == -1) {  // 在今天之前, 距离今天最近的农历日期
            String lunarLastYearDateStr = lunarLastYear(normalDateSrt);
            int compareToLastYear = DateUtils.compareDates(lunarLastYearDateStr, currentDateStr);
            if (compareToLastYear == 1) {   // 去年农历日期是今天之后
                result = lunarLastYearDateStr;
            } else {    // 去年农历日期是今天之前
                String lunarThisYearDateStr = lunarThisYear(normalDateSrt);
                int compareToThisYear = DateUtils.compareDates(lunarThisYearDateStr, currentDateStr);

                if (compareToThisYear == 1) {   // 今年农历日期
                    result = lunarThisYearDateStr;
                } else {    // 明年农历日期
                    result = lunarNextYear(normalDateSrt);
                }
            }
        } else {
            // A date on or after today is its own next occurrence.
            result = normalDateSrt;
        }

        return result;
    }

    public static String lunarLastYear(String normalDateStr) {
        int[] lunarDate = toLunarFields(normalDateStr);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        lunarDate[0] = year - 1;
        int[] solarDate = LunarCalendar.lunarToSolar(lunarDate[0], lunarDate[1], lunarDate[2], false);

        // The result is not zero-padded, e.g. 2025-1-9, and is read back through the yyyy-MM-dd
        // parsers.
        return solarDate[0] + "-" + solarDate[1] + "-" + solarDate[2];
    }

    public static String lunarThisYear(String normalDateStr) {
        int[] lunarDate = toLunarFields(normalDateStr);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        lunarDate[0] = year;
        int[] solarDate = LunarCalendar.lunarToSolar(lunarDate[0], lunarDate[1], lunarDate[2], false);

        return solarDate[0] + "-" + solarDate[1] + "-" + solarDate[2];
     }

    public static String lunarNextYear(String normalDateStr) {
        int[] lunarDate = toLunarFields(normalDateStr);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        lunarDate[0] = year + 1;
        int[] solarDate = LunarCalendar.lunarToSolar(lunarDate[0], lunarDate[1], lunarDate[2], false);

        return solarDate[0] + "-" + solarDate[1] + "-" + solarDate[2];
    }

    public static int[] toLunarFields(String normalDateSrt) {
        int[] solar = splitDate(normalDateSrt);

        return LunarCalendar.solarToLunar(solar[0], solar[1], solar[2]);
    }

    public static int[] splitDate(String normalDateSrt) {
        int[] solar = new int[3];

        Calendar calendar = DateUtils.parseCalendar(normalDateSrt, "yyyy-MM-dd");
        solar[0] = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so 1 is added to give the 1-to-12 month passed to
        // solarToLunar.
        solar[1] = calendar.get(Calendar.MONTH) + 1;
        solar[2] = calendar.get(Calendar.DAY_OF_MONTH);

        return solar;
    }
}
