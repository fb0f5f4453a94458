/*
 * Handles a click by closing the given dialog and then unchecking the online toggle on the screen
 * reached through holder, so cancelling leaves that toggle off.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import zenriMex.MunchEm.DeliverEm.ClockInDetailsOfDriver;

public class CheckInCancelListener implements View.OnClickListener {
    public final ClockInDetailsOfDriver.ZonesFetchTask holder;
    public final AlertDialog dialog;
    public CheckInCancelListener(ClockInDetailsOfDriver.ZonesFetchTask holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        holder.screen.onlineToggle.setChecked(false);
    }
}
