/*
 * Availability toggle listener that sets the toggle back to checked after every change, so
 * switching it off through the toggle is undone at once.
 */
package app.account;

import android.widget.CompoundButton;

public class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
        public final ClockInFragment.FetchCheckInTimingsTask parent;

        public ToggleCheckListener(ClockInFragment.FetchCheckInTimingsTask parent) { this.parent = parent; }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            parent.owner.availabilityToggle.setChecked(true);

        }
    }
