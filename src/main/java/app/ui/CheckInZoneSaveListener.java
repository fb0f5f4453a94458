/*
 * Save handler for the clock-in zone picker. It takes the zone ids selected in ZoneAdapter, drops
 * duplicates, closes the dialog and starts a CheckInTask with the owning screen's note, date,
 * remark and zone list. With nothing selected, it leaves the dialog showing, made non-cancelable,
 * and shows a toast.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import app.orders.adapter.ZoneAdapter;
import zenriMex.MunchEm.DeliverEm.ClockInDetailsOfDriver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CheckInZoneSaveListener implements View.OnClickListener {
    /**
     * Task whose owner screen supplies the note, date, remark and the Context for the toast.
     */
    public final ClockInDetailsOfDriver.ZonesFetchTask parent;
    public final AlertDialog dialog;

    public CheckInZoneSaveListener(ClockInDetailsOfDriver.ZonesFetchTask parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> testzoneList = new ArrayList<String>();
        testzoneList.clear();
        ArrayList<String> zoneList = new ArrayList<String>();
        zoneList.clear();
        if (ZoneAdapter.selectedZoneIds.size() != 0) {
            ArrayList<String> tempStringArray = new ArrayList<>();

            // Remove duplicate zone ids
            Set<String> set = new HashSet<String>();
            // The HashSet discards selection order, so CheckInTask gets the ids in set iteration
            // order; a selection of a, b, a reaches it as two entries.
            set.addAll(ZoneAdapter.selectedZoneIds);
            tempStringArray.clear();
            tempStringArray.addAll(set);
            zoneList.addAll(tempStringArray);

            dialog.dismiss();
            parent.owner.new CheckInTask(parent.owner.driverNote.getText().toString(), parent.owner.isoDate, parent.owner.driverRemark.getText().toString(), zoneList).execute();


        } else {
            dialog.setCancelable(false);
            Toast.makeText(parent.owner, "Please select atleast one zone", Toast.LENGTH_LONG).show();

        }

        // Logging runs on both paths; on the empty path zoneList is still empty.
        System.out.println("SavedAvailabilityZonesList" + zoneList);
        System.out.println("SelectedFromTime  " + parent.owner.fromTime);
        System.out.println("zonetotime.getText().toString()  " + parent.owner.driverRemark.getText().toString());
        System.out.println("dateString  " + parent.owner.isoDate);
    }
}
