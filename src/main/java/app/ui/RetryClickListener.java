/*
 * Retry button of the schedule screen's error dialog: it debounces taps, then either reloads
 * availability or asks the user to turn on internet.
 */
package app.ui;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import app.util.NetworkUtils;
import zenriMex.MunchEm.DeliverEm.DynamicChangeSchedule;

public class RetryClickListener implements View.OnClickListener {
    public final DynamicChangeSchedule.LoadAvailabilityTask parent;
    public RetryClickListener(DynamicChangeSchedule.LoadAvailabilityTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // Taps less than 2000 ms after the last accepted one are ignored. The timestamp lives on
        // the schedule activity, so it is shared with other controls there.
        if (SystemClock.elapsedRealtime() - parent.schedule.lastClickTime >= 2000) {
            parent.schedule.lastClickTime = SystemClock.elapsedRealtime();
            if (NetworkUtils.isConnected(parent.schedule)) {
                parent.schedule.errorDialog.dismiss();
                // The dialog is dismissed before a fresh task instance starts, because an
                // AsyncTask instance runs only once.
                parent.schedule.new LoadAvailabilityTask().execute();
            } else {
                Toast.makeText(parent.schedule, "Please enable your internet connection.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
