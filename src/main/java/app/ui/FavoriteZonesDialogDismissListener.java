/*
 * Closes the static MyZones.zoneDialog on a click; the task passed to the constructor is not kept.
 */
package app.ui;

import android.view.View;

import zenriMex.MunchEm.DeliverEm.MyZones;

public class FavoriteZonesDialogDismissListener implements View.OnClickListener {
    public FavoriteZonesDialogDismissListener(MyZones.FavoriteZonesDialogTask context) {
    }

    @Override
    public void onClick(View view) {

        MyZones.zoneDialog.dismiss();
    }
}
