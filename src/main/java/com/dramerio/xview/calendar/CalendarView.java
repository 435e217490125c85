package com.dramerio.xview.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One month as a grid of day numbers (weeks from Sunday), opening at the current month; tapping a
 * day reports its date. Paging back stops at the month of the date given to setCalendarData.
 */
public class CalendarView extends GridView {
    public interface OnItemClickListener {
        void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
    }

    private final Calendar month = Calendar.getInstance();
    private final Calendar earliest = Calendar.getInstance();
    private OnItemClickListener listener;
    private int firstCell;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
        setOnItemClickListener((parent, view, position, id) -> {
            int day = position - firstCell + 1;
            if (listener != null && day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                Calendar c = (Calendar) month.clone();
                c.set(Calendar.DAY_OF_MONTH, day);
                listener.OnItemClick(c.getTime(), c.getTime(), c.getTime());
            }
        });
        curPointMonth("");
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Takes the month of the given date as the earliest to page back to, and shows the current month. */
    public void setCalendarData(Date date) {
        earliest.setTime(date);
        month.setTime(new Date());
        curPointMonth("");
    }

    public String getYearAndmonth() {
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(month.getTime());
    }

    public String clickLeftMonth() {
        if (month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH) > earliest.get(Calendar.YEAR) * 12 + earliest.get(Calendar.MONTH)) {
            month.add(Calendar.MONTH, -1);
        }
        return getYearAndmonth();
    }

    public String clickRightMonth() {
        month.add(Calendar.MONTH, 1);
        return getYearAndmonth();
    }

    /** Redraws the grid for the month shown. */
    public void curPointMonth(String unused) {
        month.set(Calendar.DAY_OF_MONTH, 1);
        firstCell = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < firstCell; i++) {
            cells.add("");
        }
        for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            cells.add(String.valueOf(d));
        }
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, cells));
    }
}
