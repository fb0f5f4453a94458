/*
 * Builds one ListView row per entry of listOfDates and fills it with the slot rows whose entry in
 * dates matches that date, ignoring case. The parallel lists are shared with the screen: checkbox
 * changes are written back into statuses, so the screen sees the ticks without reading the views.
 * The day toggle only shows or hides the slot container, and its off state is kept per date in
 * offDates so it survives the row being rebuilt.
 */
package app.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.DeliverEm.RequestChange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

/**
 * One row per requested date (listOfDates, "yyyy-MM-dd"): the date as "MMM dd'th' yyyy"
 * (R.id.textView1), a day toggle (R.id.toggle) and, in R.id.dynamiclayout, one slot row per
 * timing of that date (dates/tym/statuses/fromTime/toTime share one index). Each slot row is a
 * LinearLayout whose first child is the slot's CheckBox (ticked when its status is "true"),
 * followed by a divider, so the slot rows sit at the even child indexes RequestChange's submit
 * reads.
 */
public class RequestChangeAdapter extends BaseAdapter {
    public final RequestChange activity;
    /**
     * dates, tym, statuses, fromTime and toTime must have the same length, since one index i reads
     * all five.
     */
    public final ArrayList<String> listOfDates, listOfDots, tym, dates, statuses, fromTime, toTime;
    public final LayoutInflater inflater;
    /**
     * Dates the user switched off; held only by this adapter, so they last as long as the adapter
     * does.
     */
    private final HashSet<String> offDates = new HashSet<String>();

    public RequestChangeAdapter(RequestChange activity, ArrayList<String> listOfDates, ArrayList<String> listOfDots,
                                ArrayList<String> tym, ArrayList<String> dates, ArrayList<String> statuses,
                                ArrayList<String> fromTime, ArrayList<String> toTime) {
        this.activity = activity;
        this.listOfDates = listOfDates;
        this.listOfDots = listOfDots;
        this.tym = tym;
        this.dates = dates;
        this.statuses = statuses;
        this.fromTime = fromTime;
        this.toTime = toTime;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return listOfDates.size();
    }

    @Override
    public Object getItem(int position) {
        return listOfDates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call instead of reusing convertView, so the slot rows
        // added below never pile up on a recycled row.
        View row = inflater.inflate(R.layout.change_schedule_items, parent, false);
        TextView dayText = (TextView) row.findViewById(R.id.textView1);
        ToggleButton toggle = (ToggleButton) row.findViewById(R.id.toggle);
        final LinearLayout slots = (LinearLayout) row.findViewById(R.id.dynamiclayout);
        final String date = listOfDates.get(position);
        dayText.setText(formatDate(date));

        // Scans every timing for each row; a date with three matching entries yields children
        // slot, divider, slot, divider, slot, divider at indexes 0 to 5.
        for (int i = 0; i < dates.size(); i++) {
            if (!dates.get(i).equalsIgnoreCase(date)) {
                continue;
            }
            LinearLayout slot = new LinearLayout(activity);
            slot.setOrientation(LinearLayout.HORIZONTAL);
            slot.setGravity(Gravity.CENTER_VERTICAL);
            CheckBox box = new CheckBox(activity);
            box.setChecked("true".equalsIgnoreCase(statuses.get(i)));
            // The listener needs a final copy of the loop index to write back to the right entry
            // of statuses.
            final int index = i;
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Stored as "true" or "false", the form the checkbox reads on the next
                    // getView, so a rebuilt row keeps its tick.
                    statuses.set(index, String.valueOf(isChecked));
                }
            });
            TextView time = new TextView(activity);
            time.setTextSize(18);
            // With both ends present the text is "fromTime - toTime", such as "09:00 - 12:00"; if
            // either is null the raw tym entry is shown.
            time.setText(fromTime.get(i) != null && toTime.get(i) != null
                    ? fromTime.get(i) + " - " + toTime.get(i) : tym.get(i));
            slot.addView(box);
            slot.addView(time);
            View divider = new View(activity);
            divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
            divider.setBackgroundColor(Color.parseColor("#DBDADC"));
            slots.addView(slot);
            slots.addView(divider);
        }
        // A date with no matching timings starts switched off, as does one in offDates; the toggle
        // is on only with at least one slot and no earlier switch-off.
        toggle.setChecked(slots.getChildCount() != 0 && !offDates.contains(date));
        slots.setVisibility(toggle.isChecked() ? View.VISIBLE : View.GONE);
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    offDates.remove(date);
                } else {
                    offDates.add(date);
                }
                slots.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        return row;
    }

    /**
     * Parses "yyyy-MM-dd" and reformats it with the month abbreviation, where th is literal text
     * after the day; text that fails to parse is shown as given.
     */
    private static String formatDate(String date) {
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            return new SimpleDateFormat("MMM dd'th' yyyy").format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }
}
