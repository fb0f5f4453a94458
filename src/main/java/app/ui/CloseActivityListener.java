package app.ui;

import android.view.View;

import zenriMex.MunchEm.DeliverEm.DriverProfile;

/**
 * Click listener that finishes the activity held by the given DriverProfileHolder.
 */
public class CloseActivityListener implements View.OnClickListener {
    public final DriverProfile.DriverProfileHolder driverProfileHolder;

    public CloseActivityListener(DriverProfile.DriverProfileHolder driverProfileHolder) {
        this.driverProfileHolder = driverProfileHolder;
    }

    @Override
    public void onClick(View v) {
        driverProfileHolder.outer.finish();
    }
}
