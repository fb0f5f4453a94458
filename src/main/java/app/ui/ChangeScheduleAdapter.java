/*
 * Lists one row per day name and, under each day, the time slots from the slot records that belong
 * to it. getView binds a row and stores that row's toggle and slot container in the shared toggle
 * and dynamicLayout fields. It then calls addTimeSlots once for each matching record, and
 * addTimeSlots reads those fields, so it works only after getView has set them. A day's toggle is
 * checked and its slots are shown when any record matched to that day has status "true".
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import zenriMex.MunchEm.DeliverEm.ChangeSchedule;
import zenriMex.MunchEm.DeliverEm.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ChangeScheduleAdapter extends BaseAdapter {

    /**
     * These view fields hold only the views of the most recently built slot row, because each
     * addTimeSlots iteration overwrites them.
     */
    public View divider,bottomDivider;
    public Button fromButton,toButton;
    public Activity activity;
    public LayoutInflater inflater;
    /**
     * Slot records keyed by "day", "timings", "timefrom", "timeto" and "status". A record without
     * "day" is shown under every day.
     */
    public ArrayList<HashMap<String, String>> records = new ArrayList<HashMap<String, String>>();
    public HashMap<String, String> values;
    /**
     * Scratch lists that getView clears before each record, so each addTimeSlots call receives
     * exactly one slot.
     */
    public ArrayList<String> timeFrom = new ArrayList<String>();
    public ArrayList<String> timeTo = new ArrayList<String>();
    public ArrayList<String> statuses = new ArrayList<String>();
    /**
     * Statuses of the records matched to the row being bound. It is cleared at the start of each
     * getView and decides whether the toggle ends up on.
     */
    public ArrayList<String> allStatuses = new ArrayList<String>();
    public ArrayList<Integer> positions = new ArrayList<Integer>();
    public LinearLayout dynamicLayout, innerLayout, layoutInnerRight,
            layoutInnerLeft;
    public CheckBox cb1;
    public TextView from, to;
    public ViewGroup viewGroup;
    public ToggleButton toggle;
    public ArrayList<String> Daysslots = new ArrayList<String>();

    /**
     * Keeps both lists by reference, so getCount and getView read them as they stand when called.
     */
    public ChangeScheduleAdapter(ChangeSchedule Activity,
                           ArrayList<String> DayCategory,
                           ArrayList<HashMap<String, String>> DaySlots) {
        System.out.println("entering twice");
        activity = Activity;
        Daysslots = DayCategory;
        records = DaySlots;
        inflater = (LayoutInflater) Activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    /**
     * Appends one slot row to dynamicLayout for each index of fromTime: a checkbox, a From column,
     * a vertical divider, a To column, then a horizontal divider below. toTime and Statuslist are
     * read at the same indexes, so each must be at least as long as fromTime or get throws. The
     * shared toggle is turned on even when fromTime is empty.
     */
    public void addTimeSlots(final ArrayList<String> fromTime,
                          final ArrayList<String> toTime,
                          final ArrayList<String> Statuslist, final int pos) {
        System.out.println("count" + pos);
        System.out.println("kfjgkldg");
        System.out.println("statuslist"+Statuslist+fromTime);
        toggle.setChecked(true);
        for (int i = 0; i < fromTime.size(); i++) {
            LinearLayout.LayoutParams cb1Layout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            cb1Layout.setMargins(0, 0, 5, 0);
            cb1Layout.gravity = Gravity.CENTER;
            cb1 = new CheckBox(activity);
            // pos comes from positions, which maps each position to itself, so every checkbox in a
            // row carries that row's position as both id and tag. For row 2, both are 2.
            cb1.setId(pos);
            cb1.setTag(pos);
            cb1.setLayoutParams(cb1Layout);
            LinearLayout.LayoutParams innerLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            innerLayoutParams.setMargins(20, 0, 0, 0);
            innerLayout = new LinearLayout(activity);
            innerLayout.setLayoutParams(innerLayoutParams);
            innerLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutInnerLeftParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            layoutInnerLeft = new LinearLayout(activity);
            layoutInnerLeft.setLayoutParams(layoutInnerLeftParam);
            layoutInnerLeft.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutInnerRightParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            layoutInnerRightParam.setMargins(20, 0, 0, 0);
            layoutInnerRight = new LinearLayout(activity);
            layoutInnerRight.setLayoutParams(layoutInnerRightParam);
            layoutInnerRight.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            p1.gravity = Gravity.LEFT;
            from = new TextView(activity);
            from.setText("From");
            from.setTextColor(Color.parseColor("#96959A"));
            from.setTextSize(18);
            from.setLayoutParams(p1);
            from.setGravity(Gravity.CENTER);
            to = new TextView(activity);
            to.setText("To");
            to.setTextColor(Color.parseColor("#96959A"));
            to.setTextSize(18);
            to.setLayoutParams(p1);
            to.setGravity(Gravity.CENTER);
            fromButton = new Button(activity);
            toButton = new Button(activity);
            fromButton.setLayoutParams(p1);
            toButton.setLayoutParams(p1);
            fromButton.setTextSize(20);
            toButton.setTextSize(20);

            divider = new View(activity);
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                    2, LinearLayout.LayoutParams.MATCH_PARENT);
            divider.setLayoutParams(dividerParams);
            divider.setBackgroundColor(Color.parseColor("#DBDADC"));
            divider.setPadding(0, 0, 4, 0);
            // pad single-digit hours with a leading zero
            if (fromTime.get(i).length() == 7) {
                // The length test runs on the value trimmed in getView. For example, "9:00 AM" has
                // 7 characters and shows as "09:00 AM", while "10:00 AM" has 8 and is shown as is.
                fromButton.setText("0" + fromTime.get(i));
            } else {
                fromButton.setText(fromTime.get(i));
            }

            if (toTime.get(i).length() == 7) {
                toButton.setText("0" + toTime.get(i));
            } else {
                toButton.setText(toTime.get(i));
            }
            fromButton.setBackgroundResource(R.drawable.edit_bg);
            toButton.setBackgroundResource(R.drawable.edit_bg);
            fromButton.setOnClickListener(null);
            toButton.setOnClickListener(null);
            toggle.setChecked(true);

            System.out.println("addView ");
            bottomDivider = new View(activity);
            LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    2);
            bottomDivider.setLayoutParams(bottomParams);
            bottomDivider.setBackgroundColor(Color.parseColor("#DBDADC"));
            innerLayout.addView(cb1);
            layoutInnerLeft.addView(from);
            layoutInnerLeft.addView(fromButton);
            innerLayout.addView(layoutInnerLeft);
            innerLayout.addView(divider);
            layoutInnerRight.addView(to);
            layoutInnerRight.addView(toButton);
            innerLayout.addView(layoutInnerRight);
            // A status of "true" in any case checks the box. Any other value leaves it unchecked,
            // and a null status throws.
            if (Statuslist.get(i).equalsIgnoreCase("true")) {
                cb1.setChecked(true);
            } else {
                cb1.setChecked(false);
            }

            // Views are only appended here. getView clears the layout before it binds a row, so a
            // recycled row view shows only the slots of its current position.
            dynamicLayout.addView(innerLayout);
            dynamicLayout.addView(bottomDivider);

        }
    }
    @Override
    public int getCount() {
        // Rows are counted by day names, not by slot records.
        return Daysslots.size();
    }

    @Override
    public Object getItem(int pos) {
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
    	// positions is rebuilt on each call, so it always holds 0 to getCount()-1 in order.
    	positions.clear();
        viewGroup = parent;
        if (view == null) {
            view = inflater.inflate(R.layout.change_schedule_items, null);
        }
        ArrayList<String> arrayList = new ArrayList<String>();
        TextView textViewDays = (TextView) view.findViewById(R.id.textView1);
        // These go into the shared fields that addTimeSlots reads, so they must be assigned before
        // any addTimeSlots call below.
        toggle = (ToggleButton) view.findViewById(R.id.toggle);
        dynamicLayout = (LinearLayout) view.findViewById(R.id.dynamiclayout);
        // Clearing first keeps a recycled row from showing slots of the day it showed before.
        dynamicLayout.removeAllViews();
        toggle.setChecked(false);
        dynamicLayout.setVisibility(View.GONE);
        for (int i = 0; i < Daysslots.size(); i++) {
            positions.add(i);
        }
        textViewDays.setText(Daysslots.get(position));
        System.out.println("list size" + records.size());
        allStatuses.clear();
        // flag only ever turns from false to true, so once any matched status is "true" the row
        // stays expanded for the rest of the loop.
        boolean flag = false;
        // Each record is tested on its own. A record with no "day" and a non-empty "timings" is
        // added to every row. A record whose "day" matches the row's day name, ignoring case, is
        // added when "timefrom" is non-empty. For example, a record with day "monday" and a
        // non-empty timefrom appears only under the Monday row.
        for (int i = 0; i < records.size(); i++) {
            // Cleared per record, so each addTimeSlots call appends only this record's slot rather
            // than repeating earlier ones.
            timeFrom.clear();
            timeTo.clear();
            statuses.clear();
            values = records.get(i);
            System.out.println("values.get(day)" + values.get("day"));
            if (values.get("day") == null) {
                if ("".equals(values.get("timings"))) {

                } else {
                    System.out.println("-------------" + i);
                    // A record without "day" still needs "timefrom", "timeto" and "status", even
                    // though only "timings" is tested. A missing "timefrom" or "timeto" throws on
                    // trim.
                    timeFrom.add(values.get("timefrom").trim());
                    timeTo.add(values.get("timeto").trim());
                    statuses.add(values.get("status"));
                    allStatuses.add(values.get("status"));
                    addTimeSlots(timeFrom, timeTo, statuses,
                            positions.get(position));
                }
            } else if (Daysslots.get(position).equalsIgnoreCase(
                    values.get("day"))) {
                if ("".equals(values.get("timefrom"))) {


                } else {
                        System.out.println("-------------"+i);
                        timeFrom.add(values.get("timefrom").trim());
                        timeTo.add(values.get("timeto").trim());
                        statuses.add(values.get("status"));
                        allStatuses.add(values.get("status"));
                        addTimeSlots(timeFrom, timeTo, statuses,
                                positions.get(position));
                }
            }
            // Rescans all statuses gathered so far after each record. The result changes only once
            // a "true" appears.
            for (int j = 0; j < allStatuses.size(); j++) {
                if (flag == false) {
                    if (allStatuses.get(j).equalsIgnoreCase("true")) {
                        flag = true;
                    }
                }
            }

            // Reapplied after each record. Because flag never resets, the final state is expanded
            // exactly when any matched status was "true". With no records the loop never runs, and
            // the row stays collapsed with its toggle off.
            if(flag){
                toggle.setChecked(true);
                dynamicLayout.setVisibility(View.VISIBLE);
            }
            else {
                toggle.setChecked(false);
                dynamicLayout.setVisibility(View.GONE);
            }
            // Captures this row's view so the toggle handler finds its own slot container even
            // after the shared fields move to another row.
            final View rowView = view;
            // Set once per record, and each call replaces the previous handler, so only the last
            // one stays attached. With no records none is set in this call, and a recycled toggle
            // keeps the handler it already had.
            toggle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Child 1 of this row is the slot container.
                    View v1 = ((ViewGroup) rowView).getChildAt(1);
                    System.out.println("((ViewGroup) nextChild).getChildCount()"+((ViewGroup) v1).getChildCount());
                    // An empty slot container is left as it is, so a day without slots never
                    // expands from the toggle.
                    if(((ViewGroup) v1).getChildCount() != 0 ) {
                        if (!((ToggleButton)v).isChecked()) {
                            v1.setVisibility(View.GONE);
                        }else{
                            if (((ToggleButton)v).isChecked()) {
                                v1.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }

        return view;
    }

}
