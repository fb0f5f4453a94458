package app.ui;

import android.view.View;

import zenriMex.MunchEm.DeliverEm.MyZones;

public class ZoneDialogDismissListener2 implements View.OnClickListener {
    /**
     * The argument is ignored; the click only uses the static MyZones.zoneDialog.
     */
    public ZoneDialogDismissListener2(MyZones.FavoriteZonesDialogTask context) {
    }

    @Override
    public void onClick(View view) {

        MyZones.zoneDialog.dismiss();
    }
}
