/*
 * A click handler that closes the activity held as owner by the given ZoneTimingsTask.
 */
package app.ui;

import android.view.View;

import zenriMex.MunchEm.DeliverEm.DriverWeekdaysTimings;

public class FinishClickListener implements View.OnClickListener {
    public final DriverWeekdaysTimings.ZoneTimingsTask host;

    public FinishClickListener(DriverWeekdaysTimings.ZoneTimingsTask host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        this.host.owner.finish();
    }
}
