// Stand-in for awesome-calendar's DateRangeCalendarView: a month calendar on which the user taps a first and a last date.
package com.archit.calendardaterangepicker.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateRangeCalendarView extends LinearLayout {

    private static final int SELECTED = 0xff1e88e5;
    private static final int IN_RANGE = 0xffbbdefb;
    private static final int DISABLED = 0xffbdbdbd;

    private final TextView title;
    private final TextView[] cells = new TextView[42];
    /** First day of the month shown. */
    private final Calendar month = Calendar.getInstance();
    private Calendar minSelectable;
    private Calendar maxSelectable;
    private Calendar startDate;
    private Calendar endDate;
    private CalendarListener listener;

    public DateRangeCalendarView(Context context) {
        this(context, null);
    }

    /**
     * The attributes are passed only to LinearLayout. The library's view also reads its own
     * styling attributes from them, such as title and date colours, and this stub ignores those.
     */
    public DateRangeCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        toDay(month);
        month.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = row();
        TextView previous = cell("<");
        title = cell("");
        title.setTypeface(Typeface.DEFAULT_BOLD);
        TextView next = cell(">");
        previous.setOnClickListener(v -> showMonth(-1));
        next.setOnClickListener(v -> showMonth(1));
        header.addView(previous, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5f));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(header);

        LinearLayout weekDays = row();
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        int first = month.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            TextView name = cell(names[(first - 1 + i) % 7 + 1]);
            name.setTextColor(Color.GRAY);
            weekDays.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(weekDays);

        for (int week = 0; week < 6; week++) {
            LinearLayout days = row();
            for (int d = 0; d < 7; d++) {
                TextView day = cell("");
                int index = week * 7 + d;
                day.setOnClickListener(v -> onDayClicked(index));
                cells[index] = day;
                days.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(days);
        }
        draw();
    }

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    /** Shows the range as picked; two nulls clear the selection. The calendar moves to the range's first month. */
    public void setSelectedDateRange(Calendar startDate, Calendar endDate) {
        if (startDate == null || endDate == null) {
            this.startDate = null;
            this.endDate = null;
        } else {
            this.startDate = toDay((Calendar) startDate.clone());
            this.endDate = toDay((Calendar) endDate.clone());
            month.setTimeInMillis(this.startDate.getTimeInMillis());
            month.set(Calendar.DAY_OF_MONTH, 1);
        }
        draw();
    }

    /** Only days from startDate to endDate (both included) can be picked. */
    public void setSelectableDateRange(Calendar startDate, Calendar endDate) {
        minSelectable = startDate == null ? null : toDay((Calendar) startDate.clone());
        maxSelectable = endDate == null ? null : toDay((Calendar) endDate.clone());
        draw();
    }

    private void showMonth(int delta) {
        month.add(Calendar.MONTH, delta);
        draw();
    }

    private Calendar dayAt(int index) {
        int offset = (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
        int dayOfMonth = index - offset + 1;
        if (dayOfMonth < 1 || dayOfMonth > month.getActualMaximum(Calendar.DAY_OF_MONTH)) return null;
        Calendar day = (Calendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return day;
    }

    private boolean selectable(Calendar day) {
        return (minSelectable == null || key(day) >= key(minSelectable))
                && (maxSelectable == null || key(day) <= key(maxSelectable));
    }

    private void onDayClicked(int index) {
        Calendar day = dayAt(index);
        if (day == null || !selectable(day)) return;
        if (startDate == null || endDate != null || key(day) < key(startDate)) {
            startDate = day;
            endDate = null;
            draw();
            if (listener != null) listener.onFirstDateSelected((Calendar) day.clone());
        } else {
            endDate = day;
            draw();
            if (listener != null) listener.onDateRangeSelected((Calendar) startDate.clone(), (Calendar) day.clone());
        }
    }

    private void draw() {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            Calendar day = dayAt(i);
            cell.setBackground(null);
            cell.setTypeface(Typeface.DEFAULT);
            if (day == null) {
                cell.setText("");
                cell.setEnabled(false);
                continue;
            }
            cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            boolean canPick = selectable(day);
            cell.setEnabled(canPick);
            cell.setTextColor(canPick ? Color.BLACK : DISABLED);
            int k = key(day);
            boolean isEnd = (startDate != null && k == key(startDate)) || (endDate != null && k == key(endDate));
            if (isEnd) {
                cell.setBackground(circle(SELECTED));
                cell.setTextColor(Color.WHITE);
                cell.setTypeface(Typeface.DEFAULT_BOLD);
            } else if (startDate != null && endDate != null && k > key(startDate) && k < key(endDate)) {
                cell.setBackgroundColor(IN_RANGE);
            }
        }
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        return shape;
    }

    /** Orders days: year then day of year. */
    private static int key(Calendar day) {
        return day.get(Calendar.YEAR) * 1000 + day.get(Calendar.DAY_OF_YEAR);
    }

    private static Calendar toDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        return view;
    }
}
