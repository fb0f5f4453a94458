/*
 * Dialog button handler that closes the dialog that was pressed and opens a second, non-cancelable
 * alert saying location services are off. Its Settings button goes to SettingsClickListener and
 * its Ignore button to AlertCancelListener, and both get the same AlertActivity.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import zenriMex.MunchEm.DeliverEm.AlertActivity;

public class LocationDialogClickListener implements DialogInterface.OnClickListener {

    public final AlertActivity activity;

    public LocationDialogClickListener(AlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelled first, so the new alert replaces the old one instead of stacking on top of it.
        dialog.cancel();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Location Services Disabled");
        builder.setCancelable(false);
        builder.setMessage("DeliverEm needs access to your location. Please turn on location access.");
        builder.setPositiveButton("Settings", new SettingsClickListener(activity));
        builder.setNegativeButton("Ignore", new AlertCancelListener(activity));
        builder.show();
    }
}
