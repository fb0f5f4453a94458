/*
 * Closes the zone dialog of the task's owner screen when the view is clicked.
 */
package app.ui;

import android.view.View;

public class TimingZonesCloseListener implements View.OnClickListener {
    public final TimingData.LoadZonesTask host;

    public TimingZonesCloseListener(TimingData.LoadZonesTask host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.owner.zoneDialog.dismiss();

    }
}
