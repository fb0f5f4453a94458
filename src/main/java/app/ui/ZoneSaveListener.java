package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import app.orders.adapter.ZoneAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Save button of the zone dialog of a weekly schedule row (SearchData): the zones ticked in the
 * dialog, without duplicates, become the row's zones in SearchData.favoriteZones under the row's
 * day key, and the dialog closes. With nothing ticked the dialog stays open.
 */
public class ZoneSaveListener implements View.OnClickListener {

    public final SearchData.LoadZonesTask holder;
    public final AlertDialog dialog;

    public ZoneSaveListener(SearchData.LoadZonesTask holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> zoneIds = new ArrayList<String>();
        if (ZoneAdapter.selectedZoneIds.size() != 0) {
            // drop duplicate zone ids
            Set<String> unique = new HashSet<String>(ZoneAdapter.selectedZoneIds);
            zoneIds.addAll(unique);
        }
        if (zoneIds.size() == 0) {
            Toast.makeText(dialog.getContext(), "Please select atleast one zone", Toast.LENGTH_LONG).show();
            return;
        }
        System.out.println("SavedAvailabilityZonesList" + zoneIds);
        if (SearchData.favoriteZones.containsKey(holder.dayKey)) {
            SearchData.favoriteZones.get(holder.dayKey).clear();
        }
        SearchData.favoriteZones.put(holder.dayKey, zoneIds);
        System.out.println("listOfzones" + SearchData.favoriteZones);
        dialog.dismiss();
    }
}
