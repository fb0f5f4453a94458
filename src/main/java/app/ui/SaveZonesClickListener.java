package app.ui;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SaveZonesClickListener implements View.OnClickListener {

    public final DynamicScheduleAdapter2.LoadZonesTask holder;

    public SaveZonesClickListener(DynamicScheduleAdapter2.LoadZonesTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> listidlist = new ArrayList<String>();
        listidlist.clear();
        ArrayList<String> listzonetype = new ArrayList<>();
        listzonetype.clear();
        if (FavoritesCache.selectedZoneIds.size() != 0) {
            // drop duplicate zone ids
            ArrayList<String> listWithoutDuplicates1 = new ArrayList<>();
            Set<String> s1 = new HashSet<>();
            s1.addAll(FavoritesCache.selectedZoneIds);
            listWithoutDuplicates1.clear();
            listWithoutDuplicates1.addAll(s1);
            listidlist.addAll(listWithoutDuplicates1);
            if (listidlist.size() != 0) {
                holder.outer.zoneDialog.dismiss();
            } else {
                Toast.makeText(holder.outer.activity, "Please select atleast one zone", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(holder.outer.activity, "Please select atleast one zone", Toast.LENGTH_LONG).show();
        }
        for (int i = 0; i < listidlist.size(); i++) {
            for (int j = 0; j < DynamicScheduleAdapter2.zoneItems.size(); j++) {
                if (DynamicScheduleAdapter2.zoneItems.get(j).get("ZoneId").contains(listidlist.get(i))) {
                    listzonetype.add(DynamicScheduleAdapter2.zoneItems.get(j).get("DispatchMethod"));
                }
            }
        }
        System.out.println("SavedAvailabilityZonesList" + listidlist);
        System.out.println("SavedAvailabilityZonesTypeList" + listzonetype);
        if (DynamicScheduleAdapter2.favoriteZones.size() != 0 && DynamicScheduleAdapter2.favoriteZones.containsKey(holder.zoneKey)) {
            DynamicScheduleAdapter2.favoriteZones.get(holder.zoneKey).clear();
        }
        DynamicScheduleAdapter2.favoriteZones.put(holder.zoneKey, listidlist);
        System.out.println("lisofzones" + DynamicScheduleAdapter2.favoriteZones);
        System.out.println("listOfzones" + DynamicScheduleAdapter2.favoriteZones);
        System.out.println("zonesmap" + DynamicScheduleAdapter2.zoneGroups);

        String selectedDate = holder.startDate;

    }
}
