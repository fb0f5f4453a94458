/*
 * Builds a month grid for an Android grid view. The constructor pins the given calendar to the 1st
 * of its month and calls buildCalendar, which fills the static dateList with one "yyyy-MM-dd"
 * string per cell: it starts in the weekday column before the 1st and runs for whole weeks.
 * getView turns each string into a cell, grays the days it treats as outside the month, and shows
 * a green or red dot depending on whether eventDates holds that date. dateList, eventDates and
 * selectedDays are static, so every instance shares them and resets them on construction.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zenriMex.MunchEm.DeliverEm.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CalendarAdapter extends BaseAdapter {
    // days with events
    public static ArrayList<String> eventDates;
    public static List<String> dateList;
    private static final String dateTemplate = "yyyy-MM-dd";
    private static final String dayTemplate = "EEEE";
    /**
     * Day of week of the 1st of the month, with Sunday as 1, so firstWeekday - 1 cells from the
     * previous month come before it.
     */
    public int firstWeekday;
    public int maxWeeks;
    public int totalCells;
    public static SparseBooleanArray selectedDays;
    public Calendar calendar;
    public Context context;
    public GregorianCalendar gridStart;
    public GregorianCalendar previousMonth;
    public DateFormat dateFormat;
    public SimpleDateFormat dayNameFormat;
    public GregorianCalendar today;
    public int daysInPrevMonth;
    public String currentDateText;
    public int leadingDays;
    public String lastLabel;
    public String lastText;
    public ArrayList<String> markedDays;

    public CalendarAdapter(Context context, GregorianCalendar calendar)
    {
        dateList = new ArrayList<String>();
        // Locale.setDefault changes the default for the whole process, and that default also
        // decides the day-name format built below, which has no explicit locale.
        Locale.setDefault(Locale.US);
        selectedDays = new SparseBooleanArray();
        this.calendar = calendar;
        today = (GregorianCalendar) calendar.clone();
        this.context = context;
        // buildCalendar reads the first weekday from day 1. This changes the caller's own calendar
        // object, while today keeps the original date.
        this.calendar.set(Calendar.DAY_OF_MONTH, 1);
        this.eventDates = new ArrayList<String>();
        markedDays = new ArrayList<String>();
        dateFormat = new SimpleDateFormat(dateTemplate, Locale.US);
        this.dayNameFormat = new SimpleDateFormat(dayTemplate);
        String currentDateText = dateFormat.format(today.getTime());
        buildCalendar();

    }

    /**
     * Clears the three lists and refills dateList for the month calendar currently holds;
     * eventDates stays empty afterwards until something adds to it.
     */
    public void buildCalendar() {
        eventDates.clear();
        dateList.clear();
        markedDays.clear();
        Locale.setDefault(Locale.US);
            previousMonth = (GregorianCalendar) this.calendar.clone();

            // get the first weekday of the month
            firstWeekday = calendar.get(GregorianCalendar.DAY_OF_WEEK);
            // get the max week number
            this.maxWeeks = calendar.getActualMaximum(GregorianCalendar.WEEK_OF_MONTH);
            // fill the grid
            this.totalCells = maxWeeks * 7;

            // retract one month for this variable so that it properly days from
            // last month to fill the first weeks
            if (calendar.get(GregorianCalendar.MONTH) == calendar.getActualMinimum(GregorianCalendar.MONTH)) {
                // January case: moving back one month would fall below the minimum month, so the
                // date jumps to day 1 of the maximum month (December) of the previous year.
                previousMonth.set(calendar.get(GregorianCalendar.YEAR) - 1, calendar.getActualMaximum(GregorianCalendar.MONTH), 1);
            } else {
                // With the day at 1, as the constructor sets it, stepping back one month keeps a
                // valid date.
                previousMonth.set(GregorianCalendar.MONTH, calendar.get(GregorianCalendar.MONTH) - 1);
            }

            this.daysInPrevMonth = previousMonth.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
            // last day of the previous month before the grid starts
            leadingDays = (daysInPrevMonth - (firstWeekday - 1));
            // calculate the grid start
            this.gridStart = (GregorianCalendar) previousMonth.clone();
            // Example: March 2024 starts on a Friday (firstWeekday 6) and February has 29 days, so
            // leadingDays = 29 - 5 = 24 and the grid starts on February 25, a Sunday. When the 1st
            // is a Sunday, leadingDays equals the month length, and day leadingDays + 1 rolls over
            // in the default lenient calendar to the 1st of the current month.
            gridStart.set(GregorianCalendar.DAY_OF_MONTH, leadingDays + 1);

        // totalCells is weeks times 7. With a Sunday week start, March 2024 covers 6 weeks, giving
        // 42 dates from February 25 through April 6.
        for (int n = 0; n < totalCells; n++) {
            // format the full date using the dateTemplate value
            currentDateText = dateFormat.format(gridStart.getTime());
            // advance date by one
            gridStart.add(GregorianCalendar.DAY_OF_MONTH, 1);
            dateList.add(currentDateText);

        }
    }

    @Override
    public int getCount() {
        return dateList.size();
    }

    @Override
    public Object getItem(int pos) {
        return dateList.get(pos).toString();
    }

    @Override
    public long getItemId(int pos) {
        // Every item has id 0.
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View row = v;
        String dateKey = "";
        TextView dayNumberView;
        String monthStr = "";
        if (row == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = mInflater.inflate(R.layout.calendar_item, null);
        }
        dayNumberView = (TextView) row.findViewById(R.id.date);
        // Gets the day number: "2024-03-05" splits to day "05", and stripping the leading zeros
        // gives "5".
        String date[] = dateList.get(position).split("-");
        String day = date[2].replaceFirst("^0*", "");

        // A cell is grayed and made non-interactive when its day is above 1 and its position is
        // below firstWeekday, or when its day is under 7 and its position is past 28; otherwise
        // the text is black. With firstWeekday 6, February 25 at position 0 is grayed, and so is
        // April 3 at position 38.
        if ((Integer.parseInt(day) > 1)
                && position < firstWeekday || (Integer.parseInt(day) < 7 && position > 28)) {
            dayNumberView.setTextColor(Color.GRAY);
            dayNumberView.setClickable(false);
            dayNumberView.setFocusable(false);
            dayNumberView.setOnClickListener(null);
            dayNumberView.setOnDragListener(null);
            dayNumberView.setLongClickable(false);
            dayNumberView.setOnFocusChangeListener(null);
        } else {
            dayNumberView.setTextColor(Color.BLACK);
        }

        // The same test picks the cell background.
        if ((Integer.parseInt(day) > 1)
                && position < firstWeekday || (Integer.parseInt(day) < 7 && position > 28)) {
            row.setBackgroundResource(R.color.gridBack);
            row.setFocusable(false);
            row.setClickable(false);
            row.setLongClickable(false);
        } else {
            row.setBackgroundResource(R.drawable.list_item_background);
        }

        // Single-digit days get a leading space so they line up with two-digit days.
        if (Integer.parseInt(day) > 0
                && Integer.parseInt(day) < 10) {
            dayNumberView.setText(" " + day);
        } else {
            dayNumberView.setText(day);
        }
        dateKey = dateList.get(position);
        if (dateKey.length() == 1) {
            dateKey = "0" + dateKey;
        }
        monthStr = "" + (calendar.get(Calendar.MONTH) + 1);
        ImageView dotButton = (ImageView) row.findViewById(R.id.greendot_icon);

        ImageView dotButton2 = (ImageView) row.findViewById(R.id.reddot_icon);
        // Green dot when eventDates holds the cell's exact "yyyy-MM-dd" string, red dot otherwise.
        if (dateKey.length() > 0 && eventDates != null
                && eventDates.contains(dateKey)) {
            dotButton.setVisibility(View.VISIBLE);
            dotButton2.setVisibility(View.INVISIBLE);
        }
        else {
            dotButton.setVisibility(View.INVISIBLE);
            dotButton2.setVisibility(View.VISIBLE);
        }
        return row;
    }
}
