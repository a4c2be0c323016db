/*
 * Three equally wide NumberPicker wheels, year, month and day, are filled from a Calendar by init
 * and read back by getCalendarData. Any change on the year or month wheel calls fitDays, which
 * resizes the day wheel to that month and pulls an overlong day down to it. The month wheel runs 1
 * to 12, while CalendarData keeps Calendar's 0-based month, so init and getCalendarData each shift
 * it by one.
 */
package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Three wheels (year, month, day) for picking a date. The day wheel follows the month's length,
 * so 31 March moved to February becomes the last day of February. Years run from 1900 to this
 * year.
 */
public class DatePickerView extends LinearLayout {

    /** The date the wheels show. */
    public static class CalendarData {
        private final int year;
        private final int month;
        private final int day;

        CalendarData(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /** The date at midnight; month is 0-based as in Calendar. */
        public Calendar getCalendar() {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month, day);
            return calendar;
        }
    }

    private static final int FIRST_YEAR = 1900;

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearPicker = addWheel(context);
        monthPicker = addWheel(context);
        dayPicker = addWheel(context);
        yearPicker.setMinValue(FIRST_YEAR);
        // The top year is read once, when the view is built.
        yearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        dayPicker.setMinValue(1);
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        yearPicker.setOnValueChangedListener(fitDays);
        monthPicker.setOnValueChangedListener(fitDays);
        init(Calendar.getInstance());
    }

    private NumberPicker addWheel(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Blocking descendant focus keeps the wheel's own text field from taking focus, so values
        // change only by scrolling.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Width 0 with weight 1 gives each wheel a third of the row.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /** Shows the given date; a year outside the wheel's range is brought into it. */
    public void init(Calendar calendar) {
        int year = Math.max(FIRST_YEAR, Math.min(yearPicker.getMaxValue(), calendar.get(Calendar.YEAR)));
        yearPicker.setValue(year);
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        // fitDays must run before the day is set, so the day wheel's maximum matches the new
        // month; a 31st shown in April is capped to 30.
        fitDays();
        dayPicker.setValue(Math.min(calendar.get(Calendar.DAY_OF_MONTH), dayPicker.getMaxValue()));
    }

    private void fitDays() {
        Calendar month = Calendar.getInstance();
        // clear drops the current time, and day 1 is valid in every month; getActualMaximum then
        // counts leap years, so February 2024 gives 29.
        month.clear();
        month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(dayPicker.getValue(), days);
        dayPicker.setMaxValue(days);
        dayPicker.setValue(Math.max(1, day));
    }

    public CalendarData getCalendarData() {
        // The wheel's 1 to 12 goes back to Calendar's 0 to 11.
        return new CalendarData(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
    }
}
