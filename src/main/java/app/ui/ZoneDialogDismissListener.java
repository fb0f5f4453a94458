/*
 * Click listener that dismisses the static MyZones.zoneDialog; the zone task passed to the
 * constructor is not kept.
 */
package app.ui;

import android.view.View;

import zenriMex.MunchEm.DeliverEm.MyZones;

public class ZoneDialogDismissListener implements View.OnClickListener {
    public ZoneDialogDismissListener(MyZones.AllZonesLoadTask zoneHolder) {
    }

    @Override
    public void onClick(View v) {
        MyZones.zoneDialog.dismiss();
    }
}
