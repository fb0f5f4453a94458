/*
 * Dialog button listener that cancels the clicked dialog and then calls
 * AlertActivity.showSignoutDialog with the activity given to the constructor.
 */
package app.ui;

import android.content.DialogInterface;

import zenriMex.MunchEm.DeliverEm.AlertActivity;

public class AlertCancelListener implements DialogInterface.OnClickListener {
    public final AlertActivity alertActivity;

    public AlertCancelListener(AlertActivity alertActivity) {
        this.alertActivity = alertActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        AlertActivity.showSignoutDialog(alertActivity);
    }
}
