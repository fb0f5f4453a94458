/*
 * Save-button listener for a zone picker that removes duplicate zone ids from ZoneAdapter's
 * selection, closes the zone dialog when any remain or shows a toast otherwise, collects each id's
 * DispatchMethod from TimingData.zoneItems, and stores the id list in TimingData.favoriteZones
 * under the holder's zoneKey, replacing any earlier list for that key.
 */
package app.ui;

import android.view.View;
import app.orders.adapter.ZoneAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SaveZonesClickListener implements View.OnClickListener {

    public final TimingData.LoadZonesTask holder;

    public SaveZonesClickListener(TimingData.LoadZonesTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> listidlist = new ArrayList<String>();
        listidlist.clear();
        ArrayList<String> listzonetype = new ArrayList<>();
        listzonetype.clear();
        if (ZoneAdapter.selectedZoneIds.size() != 0) {
            // drop duplicate zone ids
            ArrayList<String> listWithoutDuplicates1 = new ArrayList<>();
            // The HashSet drops duplicates but also loses selection order, so the saved order
            // follows set iteration, not the order zones were picked.
            Set<String> s1 = new HashSet<>();
            s1.addAll(ZoneAdapter.selectedZoneIds);
            listWithoutDuplicates1.clear();
            listWithoutDuplicates1.addAll(s1);
            listidlist.addAll(listWithoutDuplicates1);
            if (listidlist.size() != 0) {
                holder.owner.zoneDialog.dismiss();
            } else {
                Toast.makeText(holder.owner.activity, "Please select atleast one zone", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(holder.owner.activity, "Please select atleast one zone", Toast.LENGTH_LONG).show();
        }
        for (int i = 0; i < listidlist.size(); i++) {
            // For each saved id, every zone item whose ZoneId matches adds its DispatchMethod, so
            // repeated ids in zoneItems add more than one entry.
            for (int j = 0; j < TimingData.zoneItems.size(); j++) {
                if (TimingData.zoneItems.get(j).get("ZoneId").equals(listidlist.get(i))) {
                    listzonetype.add(TimingData.zoneItems.get(j).get("DispatchMethod"));
                }
            }
        }
        System.out.println("SavedAvailabilityZonesList" + listidlist);
        System.out.println("SavedAvailabilityZonesTypeList" + listzonetype);
        // An empty selection stops here, leaving favoriteZones untouched.
        if (listidlist.size() == 0) {
            return;
        }
        if (TimingData.favoriteZones.size() != 0 && TimingData.favoriteZones.containsKey(holder.zoneKey)) {
            // Clears the old list object itself, not only the map entry, before the new list takes
            // its key.
            TimingData.favoriteZones.get(holder.zoneKey).clear();
        }
        TimingData.favoriteZones.put(holder.zoneKey, listidlist);
        System.out.println("lisofzones" + TimingData.favoriteZones);
        System.out.println("listOfzones" + TimingData.favoriteZones);
        System.out.println("zonesmap" + TimingData.zoneGroups);

        String selectedDate = holder.startDate;

    }
}
