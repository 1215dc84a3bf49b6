package com.drarivo.suite.nicecountdown.widget.wheel;

import com.drarivo.suite.nicecountdown.utils.LunarCalendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import com.garvinex.suite.utils.log.AppLogger;

/**
 * Keeps the picker's wheels in step. Type index 0 means solar and 1 means lunar. Switching type
 * converts the date; moving any other wheel re-applies it in the current calendar.
 */
class DatePickerChangeListener implements OnWheelChangedListener {

    final DatePickerView picker;

    DatePickerChangeListener(DatePickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int type = picker.typeWheel.getCurrentItem();
        int year = picker.yearWheel.getCurrentItem();
        int month = picker.monthWheel.getCurrentItem();
        int day = picker.dayWheel.getCurrentItem();

        // Year index 0 is 1901 and day index 0 is day 1. The month stays a 0-based index here;
        // each branch maps it to a 1-based month. When the year wheel moved, the month wheel
        // still lists the old year's months, so that year's leap month maps the index.
        int realYear = 1901 + year;
        int realMonth = month;
        int realDay = day + 1;

        int leapMonth = LunarCalendar.getLeapMonth(wheel == picker.yearWheel ? 1901 + oldValue : realYear);
        boolean hasLeapMonth = leapMonth > 0;
        boolean isLeapMonth = false;

        // 切换阴 -> 阳的时候 , 月和日重新设置
        if (wheel == picker.typeWheel && newValue == 0 && oldValue == 1) {
            // 农历 -> 公历 ,
            int[] solarValues = null;

            if (hasLeapMonth) {
                // In a leap year the month wheel holds one extra entry. For leapMonth 4, index 3
                // is month 4, index 4 is leap month 4 and index 5 is month 5.
                realMonth = (realMonth >= leapMonth ? realMonth : realMonth + 1);
            } else {
                realMonth += 1;
            }

            if (hasLeapMonth && month == leapMonth) {
                isLeapMonth = true;
            }

            AppLogger.log("DatePickerView", " 农历日期 : " + " 年 : " + realYear + " 月 : " + realMonth + " 日 : " + realDay + " 闰月 : " + leapMonth + " 当前是否是闰月 : " + (isLeapMonth ? 1 : 0));
            // The returned array is read as year, month, day.
            solarValues = LunarCalendar.lunarToSolar(realYear , realMonth , realDay , isLeapMonth);
            picker.updateSolar(solarValues[0],solarValues[1],solarValues[2]);
            AppLogger.log("DatePickerView", "转换后公历 : " + "年"+ solarValues[0] + "月" + solarValues[1] + "日" + solarValues[2]);
        }

        // 切换阳 -> 阴的时候 , 月和日重新设置
        if (wheel == picker.typeWheel && newValue == 1 && oldValue == 0) {
            //公历 -> 农历

            realMonth += 1;
            AppLogger.log("DatePickerView", " 公历日期 : " + " 年 : " + realYear + " 月 : " + realMonth + " 日 : " + realDay);
            int[] lunarValues = LunarCalendar.solarToLunar(realYear, realMonth , realDay );
            picker.updateLunar(lunarValues[0],lunarValues[1],lunarValues[2],lunarValues[3]);
            AppLogger.log("DatePickerView", "转换后农历 : " + "年"+ lunarValues[0] + "月" + lunarValues[1] + "日" + lunarValues[2] +"是否是闰月"+lunarValues[3]);
        }

        // 阳历变换（月份 、 日期 、 年）    ---> 日期和农历同步变化
        if (wheel != picker.typeWheel && type == 0) {
            realMonth += 1;
            picker.updateSolar(realYear, realMonth, realDay);
        }

        // 阴历变换（月份 、 日期 、 年）    ---> 日期和阳历同步变化
        if (wheel != picker.typeWheel && type == 1) {
            // Uses the same index-to-month mapping as the lunar-to-solar branch.
            realMonth = (hasLeapMonth ? (realMonth >= leapMonth ? realMonth : realMonth + 1) : realMonth + 1);
            isLeapMonth = (hasLeapMonth && month == leapMonth);
            picker.updateLunar(realYear, realMonth, realDay, isLeapMonth ? 1 : 0);
        }
    }
}
