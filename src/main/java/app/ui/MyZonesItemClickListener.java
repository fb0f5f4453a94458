package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.orders.adapter.ZoneAdapter;
import zenriMex.MunchEm.DeliverEm.MyZones;

/**
 * Tap on a row of the "remove favourite zones" dialog: toggles that zone's FavoriteStatus in
 * MyZones.favoriteZones and redraws the list, which rebuilds the adapter's selection.
 */
public class MyZonesItemClickListener implements AdapterView.OnItemClickListener {
    public final MyZones.FavoriteZonesDialogTask task;
    public final ZoneAdapter adapter;

    public MyZonesItemClickListener(MyZones.FavoriteZonesDialogTask task, ZoneAdapter adapter) {
        this.task = task;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String status = MyZones.favoriteZones.get(position).get("FavoriteStatus");
        if ("true".equalsIgnoreCase(status)) {
            MyZones.favoriteZones.get(position).put("FavoriteStatus", "false");
            ZoneAdapter.selectedZoneIds.clear();
        } else if ("false".equalsIgnoreCase(status)) {
            MyZones.favoriteZones.get(position).put("FavoriteStatus", "true");
            ZoneAdapter.selectedZoneIds.clear();
        }
        adapter.notifyDataSetChanged();
    }
}
