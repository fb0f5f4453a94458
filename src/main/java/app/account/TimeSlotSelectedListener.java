/*
 * Spinner listener that splits the chosen time slot at its dash and copies the two halves into the
 * owning fragment's start and end time fields.
 */
package app.account;

import android.view.View;
import android.widget.AdapterView;

public class TimeSlotSelectedListener implements AdapterView.OnItemSelectedListener {
        public final ClockInFragment.FetchAvailableTimingsTask parent;

        public TimeSlotSelectedListener(ClockInFragment.FetchAvailableTimingsTask parent) { this.parent = parent; }

        @Override
        public void onItemSelected(AdapterView<?> parent1, View view, int position,
                                   long id) {
            String slot = parent.owner.timingSpinner.getSelectedItem()
                    .toString();
            // The slot must contain a dash. "09:00 AM-05:00 PM" yields "09:00 AM" and "05:00 PM",
            // and any spaces around the dash are kept.
            String[] timings = slot.split("-");
            parent.owner.startTimeEdit.setText(timings[0]);
            parent.owner.endTimeEdit.setText(timings[1]);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent1) {
        }
    }
