// Stand-in for AndroidPicker's DatePicker (the library is not served here): year/month(/day) wheels kept inside a date range; submit hands the selected date to the listener as strings.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cn.qqtheme.framework.widget.WheelView;

/**
 * Years are given as "2023", months and days with two digits ("07"). By default the range runs
 * from 2010-01-01 to the end of the year ten years from now and today is selected; a selection
 * outside the range moves to its nearest end.
 */
public class DatePicker extends DateTimePicker {
    private int startYear = 2010, startMonth = 1, startDay = 1;
    private int endYear, endMonth = 12, endDay = 31;
    private int selectedYear, selectedMonth, selectedDay;
    private String yearLabel = "年", monthLabel = "月", dayLabel = "日";
    private boolean resetWhileWheel = true;
    private OnWheelListener onWheelListener;
    private OnDatePickListener onDatePickListener;
    private WheelView yearWheel, monthWheel, dayWheel;

    public DatePicker(Activity activity, int mode) {
        super(activity, mode);
        Calendar now = Calendar.getInstance();
        endYear = now.get(Calendar.YEAR) + 10;
        selectedYear = now.get(Calendar.YEAR);
        selectedMonth = now.get(Calendar.MONTH) + 1;
        selectedDay = now.get(Calendar.DAY_OF_MONTH);
        clampSelection();
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
        fixRange();
    }

    /** Year and month; in year-month-day mode the range starts on the 1st. */
    public void setRangeStart(int year, int month) {
        setRangeStart(year, month, 1);
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
        fixRange();
    }

    /** Year and month; in year-month-day mode the range ends on the month's last day. */
    public void setRangeEnd(int year, int month) {
        setRangeEnd(year, month, 31);
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        clampSelection();
        refreshWheels();
    }

    public void setSelectedItem(int year, int month) {
        setSelectedItem(year, month, selectedDay);
    }

    /** Unit labels shown after the wheels; empty strings show none. */
    public void setLabel(String yearLabel, String monthLabel, String dayLabel) {
        this.yearLabel = yearLabel;
        this.monthLabel = monthLabel;
        this.dayLabel = dayLabel;
    }

    /**
     * True (the default): turning the year moves month and day to the first ones in range, turning
     * the month moves the day to the first one. False: they keep their values where still in range.
     */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        this.onWheelListener = listener;
    }

    /** An {@link OnYearMonthDayPickListener} or an {@link OnYearMonthPickListener}. */
    public void setOnDatePickListener(OnDatePickListener listener) {
        this.onDatePickListener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(selectedYear);
    }

    public String getSelectedMonth() {
        return twoDigits(selectedMonth);
    }

    public String getSelectedDay() {
        return twoDigits(selectedDay);
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = createWheelRow();
        yearWheel = createWheelView();
        monthWheel = createWheelView();
        addWheel(row, yearWheel, false);
        addLabel(row, yearLabel);
        addWheel(row, monthWheel, false);
        addLabel(row, monthLabel);
        if (dateMode == YEAR_MONTH_DAY) {
            dayWheel = createWheelView();
            addWheel(row, dayWheel, false);
            addLabel(row, dayLabel);
            dayWheel.setOnItemSelectListener(this::onDayWheeled);
        }
        yearWheel.setOnItemSelectListener(this::onYearWheeled);
        monthWheel.setOnItemSelectListener(this::onMonthWheeled);
        refreshWheels();
        return row;
    }

    @Override
    protected void onSubmit() {
        if (onDatePickListener instanceof OnYearMonthDayPickListener) {
            ((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        } else if (onDatePickListener instanceof OnYearMonthPickListener) {
            ((OnYearMonthPickListener) onDatePickListener).onDatePicked(getSelectedYear(), getSelectedMonth());
        }
    }

    private void onYearWheeled(int index) {
        int oldMonth = selectedMonth;
        int oldDay = selectedDay;
        selectedYear = startYear + index;
        if (resetWhileWheel) {
            selectedMonth = firstMonth(selectedYear);
            selectedDay = firstDay(selectedYear, selectedMonth);
        }
        clampSelection();
        refreshWheels();
        if (onWheelListener != null) {
            onWheelListener.onYearWheeled(index, getSelectedYear());
        }
        notifyMonthAndDay(oldMonth, oldDay);
    }

    private void onMonthWheeled(int index) {
        int oldDay = selectedDay;
        selectedMonth = firstMonth(selectedYear) + index;
        if (resetWhileWheel) {
            selectedDay = firstDay(selectedYear, selectedMonth);
        }
        clampSelection();
        refreshWheels();
        if (onWheelListener != null) {
            onWheelListener.onMonthWheeled(index, getSelectedMonth());
        }
        notifyMonthAndDay(selectedMonth, oldDay);
    }

    private void onDayWheeled(int index) {
        selectedDay = firstDay(selectedYear, selectedMonth) + index;
        if (onWheelListener != null) {
            onWheelListener.onDayWheeled(index, getSelectedDay());
        }
    }

    /** A month or day that moved because another wheel turned is reported like a turned wheel. */
    private void notifyMonthAndDay(int oldMonth, int oldDay) {
        if (onWheelListener == null) {
            return;
        }
        if (selectedMonth != oldMonth) {
            onWheelListener.onMonthWheeled(selectedMonth - firstMonth(selectedYear), getSelectedMonth());
        }
        if (dateMode == YEAR_MONTH_DAY && selectedDay != oldDay) {
            onWheelListener.onDayWheeled(selectedDay - firstDay(selectedYear, selectedMonth), getSelectedDay());
        }
    }

    private void refreshWheels() {
        if (yearWheel == null) {
            return;
        }
        List<String> years = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) {
            years.add(String.valueOf(y));
        }
        yearWheel.setItems(years, selectedYear - startYear);
        List<String> months = new ArrayList<>();
        for (int m = firstMonth(selectedYear); m <= lastMonth(selectedYear); m++) {
            months.add(twoDigits(m));
        }
        monthWheel.setItems(months, selectedMonth - firstMonth(selectedYear));
        if (dayWheel != null) {
            List<String> days = new ArrayList<>();
            for (int d = firstDay(selectedYear, selectedMonth); d <= lastDay(selectedYear, selectedMonth); d++) {
                days.add(twoDigits(d));
            }
            dayWheel.setItems(days, selectedDay - firstDay(selectedYear, selectedMonth));
        }
    }

    private void fixRange() {
        startMonth = clamp(startMonth, 1, 12);
        endMonth = clamp(endMonth, 1, 12);
        startDay = clamp(startDay, 1, daysInMonth(startYear, startMonth));
        endDay = clamp(endDay, 1, daysInMonth(endYear, endMonth));
        if (key(endYear, endMonth, endDay) < key(startYear, startMonth, startDay)) {
            endYear = startYear;
            endMonth = startMonth;
            endDay = startDay;
        }
        clampSelection();
        refreshWheels();
    }

    private void clampSelection() {
        selectedYear = clamp(selectedYear, startYear, endYear);
        selectedMonth = clamp(selectedMonth, firstMonth(selectedYear), lastMonth(selectedYear));
        selectedDay = clamp(selectedDay, firstDay(selectedYear, selectedMonth), lastDay(selectedYear, selectedMonth));
    }

    private int firstMonth(int year) {
        return year == startYear ? startMonth : 1;
    }

    private int lastMonth(int year) {
        return year == endYear ? endMonth : 12;
    }

    private int firstDay(int year, int month) {
        return year == startYear && month == startMonth && dateMode == YEAR_MONTH_DAY ? startDay : 1;
    }

    private int lastDay(int year, int month) {
        int days = daysInMonth(year, month);
        return year == endYear && month == endMonth && dateMode == YEAR_MONTH_DAY ? Math.min(endDay, days) : days;
    }

    private static int daysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static int key(int y, int m, int d) {
        return y * 10000 + m * 100 + d;
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    private static String twoDigits(int v) {
        return String.format(Locale.US, "%02d", v);
    }

    /** Either of the two pick listeners. */
    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnYearMonthPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month);
    }

    /** Told each time a wheel settles on a new item. */
    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }
}
