/*
 * Click listener that finishes the activity owning the given DriverAvailabilityLoader, closing
 * that screen; the loader is kept only to reach its owner.
 */
package app.ui;

import android.view.View;

import zenriMex.MunchEm.DeliverEm.ClockInDetailsOfAdmin;

public class ClockInAdminCloseListener implements View.OnClickListener {
    public final ClockInDetailsOfAdmin.DriverAvailabilityLoader holder;

    public ClockInAdminCloseListener(ClockInDetailsOfAdmin.DriverAvailabilityLoader holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.owner.finish();
    }
}
