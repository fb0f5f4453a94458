/*
 * Spinner listener that splits the selected slot label on "-" and copies the first and second
 * pieces into the start and end time fields of the enclosing ClockInDetailsOfDriver screen.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import zenriMex.MunchEm.DeliverEm.ClockInDetailsOfDriver;

public class DashSplitItemListener implements AdapterView.OnItemSelectedListener {

    public DashSplitItemListener(ClockInDetailsOfDriver.AvailabilityTask holder) {
        this.holder = holder;
    }

    public final ClockInDetailsOfDriver.AvailabilityTask holder;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String str = holder.outer.slotSpinner.getSelectedItem().toString();
        // Every slot label must contain "-"; for example "9:00-17:00" gives "9:00" and "17:00".
        String[] parts = str.split("-");
        String part1 = parts[0]; // Starttime
        String part2 = parts[1]; // End time

        holder.outer.startTimeField.setText(part1);
        holder.outer.endTimeField.setText(part2);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
