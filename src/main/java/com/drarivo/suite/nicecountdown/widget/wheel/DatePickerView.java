/*
 * Four-wheel date picker with wheels for calendar type (index 0 solar, 1 lunar), year 1901-2049,
 * month and day. updateSolar and updateLunar rebuild the month and day adapters for the chosen
 * calendar and move the year, month and day wheels; initPicker and setDate choose one of them
 * after setting the type wheel. DatePickerChangeListener watches the type, year and month wheels.
 * The getters read the four wheel indices back and turn them into a Chinese date string or a
 * year-month-day solar string, converting through LunarCalendar as needed.
 */
package com.drarivo.suite.nicecountdown.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garvinex.suite.utils.log.AppLogger;
import com.drarivo.suite.nicecountdown.helper.FontManager;
import com.drarivo.suite.nicecountdown.utils.DateUtils;
import com.drarivo.suite.nicecountdown.utils.LunarCalendar;
import com.drarivo.ussuite.nicecountdown.R;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class DatePickerView extends LinearLayout {
    WheelView typeWheel;
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    
    private Context context;
    
    /**
     * Created in a field initializer, which runs before any constructor body, so it exists when
     * initViews attaches it.
     */
    OnWheelChangedListener changeListener = new DatePickerChangeListener(this);
    
    public DatePickerView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }
    
    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }
    
    public DatePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews(context);
    }
    
    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.picker_date, this);
        typeWheel = (WheelView) view.findViewById(R.id.wheel_type);
        yearWheel = (WheelView) view.findViewById(R.id.wheel_year);
        monthWheel = (WheelView) view.findViewById(R.id.wheel_month);
        dayWheel = (WheelView) view.findViewById(R.id.wheel_day);
        
        styleWheel(typeWheel);
        styleWheel(yearWheel);
        styleWheel(monthWheel);
        styleWheel(dayWheel);

        // The picker opens on today's solar date; Calendar.MONTH is 0-based, hence the + 1.
        Calendar calendar = Calendar.getInstance();
        initPicker(0, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

        // Attached after initPicker, so the initial wheel setup happens before the listener is
        // registered. The day wheel gets no listener, so changing the day triggers nothing here.
        typeWheel.addChangingListener(changeListener);
        yearWheel.addChangingListener(changeListener);
        monthWheel.addChangingListener(changeListener);
    }

    private void initPicker(int type, int year, int month,int day) {
        AppLogger.log("DatePickerView",
                "init type : "+type+" year : " + year +" month : "+ month + " day : "+ day);
        ArrayWheelAdapter<String> typeAdapter;
        String[] typeText = new String[]{"公历","农历"};
        typeAdapter = new ArrayWheelAdapter<String>(context, typeText);
        styleAdapter(typeAdapter);
        typeWheel.setViewAdapter(typeAdapter);
        typeWheel.setCurrentItem(type);
        
        // The year adapter is built only here; later calls only move the year wheel, whose index
        // is always year - 1901, e.g. 2020 -> 119.
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(context,1901,2049);
        styleAdapter(yearAdapter);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(year - 1901);
        if(type == 0) {
            updateSolar(year,month,day);
        } else {
            // The result is read as {year, month, day, leap flag}, matching updateLunar's
            // parameter order.
            int lunarValues[] = LunarCalendar.solarToLunar(year,month,day);
            updateLunar(lunarValues[0], lunarValues[1], lunarValues[2], lunarValues[3]);
        }
    }

    /**
     * date is a solar date in yyyy-MM-dd form; for type 1 it is converted to lunar before the
     * wheels are set. Unlike initPicker, this keeps the existing type and year adapters.
     */
    public void setDate(int type,String date){
        Calendar calendar = DateUtils.parseCalendar(date,"yyyy-MM-dd");
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        AppLogger.log("DatePickerView",
                "init Picker "+" type : "+type+" year : " + year +" month : "+ month + " day : "+ day);
        if(type == 0) {
            typeWheel.setCurrentItem(0);
            updateSolar(year,month,day);
        } else {
            typeWheel.setCurrentItem(1);
            int lunarValues[] = LunarCalendar.solarToLunar(year,month,day);
            updateLunar(lunarValues[0], lunarValues[1], lunarValues[2], lunarValues[3]);
        }
    }



    /**
     * Applied to every adapter built here, because each update replaces the month and day adapters
     * with new, unstyled ones.
     */
    private void styleAdapter(AbstractWheelTextAdapter adapter) {
        adapter.setTextColor(context.getResources().getColor(R.color.white));
        adapter.setTypeface(FontManager.getTypeface());
        adapter.setTextSize(18);
        adapter.setTextPaddingTop(context.getResources().getDimensionPixelSize(R.dimen.wheel_date_text_padding));
        adapter.setTextPaddingBottom(context.getResources().getDimensionPixelSize(R.dimen.wheel_date_text_padding));
    }
    
    private void styleWheel(WheelView wheel) {
        wheel.setWheelBackground(R.drawable.wheel_bg_holo);
        wheel.setWheelForeground(R.drawable.wheel_val_holo);
        wheel.setShadowColor(0,0,0);
    }
    
    /**
     * Shows a lunar date. leap goes to getMonthIndex to find the month wheel index, and it is
     * turned into a flag (> 0 means true) when fetching that month's day names and day count.
     */
    final void updateLunar(int year,int month,int day,int leap) {
        AppLogger.log("DatePickerView",
                "update Lunar "+" year : " + year +" month : "+ month + " day : "+ day);
        yearWheel.setCurrentItem(year - 1901);
        int monthOfYear = LunarCalendar.getMonthIndex(year,month,leap);
        String monthText[] = LunarCalendar.getMonthNames(year);

        ArrayWheelAdapter<String> monthAdapter = new ArrayWheelAdapter<String>(context,monthText);
        styleAdapter(monthAdapter);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(monthOfYear);

        String daysText[] = LunarCalendar.getDayNames(year, month,leap>0);
        int daysInMonth = LunarCalendar.getDaysInMonth(year,month,leap>0);
        ArrayWheelAdapter<String> dayAdapter = new ArrayWheelAdapter<String>(context,daysText);
        styleAdapter(dayAdapter);
        dayWheel.setViewAdapter(dayAdapter);
        // A day past the month's end is clamped to its last day, e.g. 30 in a 29-day month becomes
        // 29, wheel index 28.
        day = Math.min(daysInMonth, day);
        dayWheel.setCurrentItem(day - 1);
    }
    
    /**
     * Rebuilds months 1-12 and days 1..n for the solar month, so moving from Jan 31 to a 28-day
     * February leaves day 28 selected at index 27.
     */
    final void updateSolar(int year,int month,int day){
        AppLogger.log("DatePickerView",
                "update Normal "+" year : " + year +" month : "+ month + " day : "+ day);
        yearWheel.setCurrentItem(year - 1901);

        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(context,1,12);
        styleAdapter(monthAdapter);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(month - 1);

        int daysInMonth = LunarCalendar.getSolarDaysInMonth(year, month);
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(context,1,daysInMonth);
        styleAdapter(dayAdapter);
        dayWheel.setViewAdapter(dayAdapter);
        day = Math.min(daysInMonth, day);
        dayWheel.setCurrentItem(day - 1);
    }

    /**
     * Returns the type wheel index: 0 solar, 1 lunar.
     */
    public int getPickerDateType() {
        return typeWheel.getCurrentItem();
    }

    /**
     * Renders the selection as a lunar date in Chinese: year, an optional leap marker, month name
     * and day name. A solar selection is first converted with solarToLunar; a lunar one is decoded
     * from the wheel indices.
     */
    public String getChinaDateString() {
        StringBuffer buffer = new StringBuffer();
        int typeSelected = typeWheel.getCurrentItem();
        int yearSelected = yearWheel.getCurrentItem();
        int monthSelected = monthWheel.getCurrentItem();
        int daySelected = dayWheel.getCurrentItem();
        int year = yearSelected + 1901;
        int day = daySelected + 1;

        // leapOfMonth is the year's leap month number and is > 0 only when the year has one; only
        // the lunar branch uses it.
        int leapOfMonth = LunarCalendar.getLeapMonth(year);
        boolean hasLeap = leapOfMonth > 0;
        if(typeSelected == 0) {
            int dateNum[] = LunarCalendar.solarToLunar(year, monthSelected + 1, day);
            buffer.append(dateNum[0] + "年");
            if(dateNum[3] > 0) {
                buffer.append("闰");
            }

            buffer.append(LunarCalendar.MONTHS[dateNum[1] - 1] + "月");
            buffer.append(LunarCalendar.getDayName(dateNum[2]));

        } else if(typeSelected == 1) {
            // the leap month is inserted after its regular month in the month wheel
            int month;
            // With leap month 4, indices 0-3 are months 1-4, index 4 is the leap 4th month
            // (isLeap), and indices from 5 on are months 5, 6 and so on.
            if (hasLeap) {
                if(monthSelected < leapOfMonth) {
                    month = monthSelected + 1;
                } else {
                    month = monthSelected;
                }
            } else {
                month = monthSelected + 1;
            }
            boolean isLeap = (leapOfMonth > 0) && (monthSelected == leapOfMonth);

            buffer.append(year + "年");
            if(isLeap) {
                buffer.append("闰");
            }
            buffer.append(LunarCalendar.MONTHS[month - 1] + "月");
            buffer.append(LunarCalendar.getDayName(day));
        }
        return buffer.toString();
    }

    /**
     * Returns the selection as an unpadded solar year-month-day string such as 2020-3-7. A lunar
     * selection is first decoded from the wheel indices as in getChinaDateString, then converted
     * with lunarToSolar.
     */
    public String getNormalDateString() {
        StringBuffer buffer = new StringBuffer();
        int typeSelected = typeWheel.getCurrentItem();
        int yearSelected = yearWheel.getCurrentItem();
        int monthSelected = monthWheel.getCurrentItem();
        int daySelected = dayWheel.getCurrentItem();
        int year = yearSelected + 1901;
        int day = daySelected + 1;

        int leapOfMonth = LunarCalendar.getLeapMonth(year);
        boolean hasLeap = leapOfMonth > 0;

        if(typeSelected == 0) {
            int month = monthSelected + 1;
            buffer.append(year +"-");
            buffer.append(month +"-");
            buffer.append(day);
        } else if(typeSelected == 1) {
            int month;
            if (hasLeap) {
                if(monthSelected < leapOfMonth) {
                    month = monthSelected + 1;
                } else {
                    month = monthSelected;
                }
            } else {
                month = monthSelected + 1;
            }
            boolean isLeap = (leapOfMonth > 0) && (monthSelected == leapOfMonth);
            // solar holds {year, month, day} of the converted date.
            int solar[] = LunarCalendar.lunarToSolar(year, month, day, isLeap);
            buffer.append(solar[0] +"-");
            buffer.append(solar[1] +"-");
            buffer.append(solar[2]);
        }
        return buffer.toString();
    }
}
