/*
 * Closes the screen on click by calling finish on the outer object held by the given availability
 * load task.
 */
package app.ui;

import android.view.View;

import zenriMex.MunchEm.DeliverEm.DriversSelectByWeekday.AvailabilityLoadTask;

public class BackClickListener implements View.OnClickListener {

    public final AvailabilityLoadTask owner;

    public BackClickListener(AvailabilityLoadTask owner) {
        this.owner = owner;
    }

    @Override public void onClick(View view) {
        owner.outer.finish();
    }
}
