package app.ui;

import android.view.View;

import zenriMex.MunchEm.DeliverEm.DriverProfile;

/**
 * Click listener that finishes the profile activity of the given LoadProfileTask.
 */
public class CloseActivityListener implements View.OnClickListener {
    public final DriverProfile.LoadProfileTask driverProfileHolder;

    public CloseActivityListener(DriverProfile.LoadProfileTask driverProfileHolder) {
        this.driverProfileHolder = driverProfileHolder;
    }

    @Override
    public void onClick(View v) {
        driverProfileHolder.outer.finish();
    }
}
