/*
 * On a zone row click, copies the row's city, zone id, zone type and shape texts into the load
 * task's fields. It then flips that zone's FavoriteStatus between "true" and "false" in the static
 * allZones list, clears the adapter's selected ids and refreshes the list.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.orders.adapter.ZoneAdapter;
import zenriMex.MunchEm.DeliverEm.MyZones;
import zenriMex.MunchEm.DeliverEm.R;

public class ZoneItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    public final MyZones.AllZonesLoadTask zoneHolder;
    public final ZoneAdapter adapter;

    public ZoneItemClickListener(MyZones.AllZonesLoadTask zoneHolder, ZoneAdapter adapter) {
        this.zoneHolder = zoneHolder;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The four texts are read from the clicked row's views, not from allZones, so they reflect
        // what the row currently displays.
        zoneHolder.statusLabel = ((TextView) view.findViewById(R.id.cityText)).getText().toString();
        zoneHolder.spareLabel = ((TextView) view.findViewById(R.id.zoneid)).getText().toString();
        zoneHolder.spareText = ((TextView) view.findViewById(R.id.zoneType)).getText().toString();
        zoneHolder.spareValue = ((TextView) view.findViewById(R.id.Shape)).getText().toString();
        System.out.println("cityText, ZoneId, ZoneType, Shape " + zoneHolder.statusLabel + ", " + zoneHolder.spareLabel + ", " + zoneHolder.spareText + ", " + zoneHolder.spareValue);
        // The position indexes allZones directly, so the list rows must stay in allZones order,
        // and each entry needs a FavoriteStatus key; values other than "true" or "false" are left
        // unchanged.
        if (MyZones.allZones.get(position).get("FavoriteStatus").equalsIgnoreCase("true")) {
            MyZones.allZones.get(position).put("FavoriteStatus", "false");
            ZoneAdapter.selectedZoneIds.clear();
        } else if (MyZones.allZones.get(position).get("FavoriteStatus").equalsIgnoreCase("false")) {
            MyZones.allZones.get(position).put("FavoriteStatus", "true");
            ZoneAdapter.selectedZoneIds.clear();
        }
        // Redraws the rows so the flipped status and cleared selection show at once.
        adapter.notifyDataSetChanged();
    }
}
