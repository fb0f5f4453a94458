/*
 * Backs a list view with the days of DriverWeekdaysTimings: row count and items come only from
 * dayNames, while each row's timing text and icon are rebuilt in getView by scanning every timing
 * entry, so nothing is cached between rows and a change to the lists shows on the next redraw.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zenriMex.MunchEm.DeliverEm.DriverWeekdaysTimings;
import zenriMex.MunchEm.DeliverEm.R;

import java.util.ArrayList;

/**
 * One row per weekday of DriverWeekdaysTimings: the day name, its date, the zone timings whose
 * DayAvailable is that day, and icons[0] (correct) when one of those timings has Status "true",
 * otherwise icons[1] (wrong). The timing lists are parallel: index j of dayAvailableValues,
 * timeSlots and statusValues describes the same entry.
 */
public class DriverDaysAdapter extends BaseAdapter {
    public Activity activity;
    public ArrayList<String> dayNames;
    /**
     * Indexed by the same position as dayNames, so it needs at least as many entries as dayNames
     * or getView throws.
     */
    public String[] dates;
    public ArrayList<String> dayAvailableValues;
    public ArrayList<String> timeSlots;
    public int[] icons;
    public ArrayList<String> statusValues;
    public LayoutInflater inflater;

    public DriverDaysAdapter(DriverWeekdaysTimings activity, ArrayList<String> dayNames, String[] dates,
                             ArrayList<String> dayAvailableValues, ArrayList<String> timeSlots,
                             int[] icons, ArrayList<String> statusValues) {
        this.activity = activity;
        this.dayNames = dayNames;
        this.dates = dates;
        this.dayAvailableValues = dayAvailableValues;
        this.timeSlots = timeSlots;
        this.icons = icons;
        this.statusValues = statusValues;
        // The inflater is taken once from the activity and reused for every row inflated later.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return dayNames.size();
    }

    @Override
    public Object getItem(int position) {
        return dayNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is reused as it is; every view in it is rewritten below, so no text or
        // icon from another day remains.
        if (vi == null)
            vi = inflater.inflate(R.layout.driver_days_item, null);

        TextView day = (TextView) vi.findViewById(R.id.day);
        TextView date = (TextView) vi.findViewById(R.id.date);
        TextView timings = (TextView) vi.findViewById(R.id.timings);
        ImageView statusIcon = (ImageView) vi.findViewById(R.id.statusicon);

        String dayName = dayNames.get(position);
        day.setText(dayName);
        date.setText(dates[position]);

        StringBuilder slots = new StringBuilder();
        boolean available = false;
        // timeSlots and statusValues must be at least as long as dayAvailableValues. The day match
        // ignores case, and matching timings are joined with newlines in list order, so Monday
        // entries "9-12" and "14-18" give "9-12\n14-18"; a day with no match gets empty text and
        // icons[1].
        for (int j = 0; j < dayAvailableValues.size(); j++) {
            if (dayAvailableValues.get(j).equalsIgnoreCase(dayName)) {
                if (slots.length() != 0) {
                    slots.append("\n");
                }
                slots.append(timeSlots.get(j));
                // One "true" status among the day's entries is enough for icons[0]; the flag is
                // never reset inside the loop.
                if (statusValues.get(j).equalsIgnoreCase("true")) {
                    available = true;
                }
            }
        }
        timings.setText(slots.toString());
        statusIcon.setImageResource(available ? icons[0] : icons[1]);
        return vi;
    }
}
