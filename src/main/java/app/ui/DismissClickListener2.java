package app.ui;

import android.view.View;

/**
 * Close button for the zone dialog owned by the task's host.
 */
public class DismissClickListener2 implements View.OnClickListener {
    public final TimingData.LoadZonesTask host;

    public DismissClickListener2(TimingData.LoadZonesTask host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.owner.zoneDialog.dismiss();

    }
}
