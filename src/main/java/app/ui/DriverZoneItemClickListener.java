package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.orders.adapter.ZoneAdapter;
import zenriMex.MunchEm.DeliverEm.ClockInDetailsOfDriver;
import zenriMex.MunchEm.DeliverEm.R;

/**
 * Check-in zone dialog: copies the tapped row's zone fields onto the task and toggles that zone's
 * FavoriteStatus in ClockInDetailsOfDriver.zoneRows, which is indexed by the same position; the
 * adapter then rebuilds its selection from the flags.
 */
public class DriverZoneItemClickListener implements AdapterView.OnItemClickListener {
    public final ClockInDetailsOfDriver.ZonesFetchTask task;
    public final ZoneAdapter adapter;

    public DriverZoneItemClickListener(ClockInDetailsOfDriver.ZonesFetchTask task, ZoneAdapter adapter) {
        this.task = task;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        task.zoneName = ((TextView) view.findViewById(R.id.cityText)).getText().toString();
        task.zoneIdText = ((TextView) view.findViewById(R.id.zoneid)).getText().toString();
        task.Shape = ((TextView) view.findViewById(R.id.Shape)).getText().toString();
        System.out.println("cityText, ZoneId, Shape " + task.zoneName + ", " + task.zoneIdText + ", " + task.Shape);

        if (ClockInDetailsOfDriver.zoneRows.get(position).get("FavoriteStatus").equalsIgnoreCase("true")) {
            ClockInDetailsOfDriver.zoneRows.get(position).put("FavoriteStatus", "false");
            ZoneAdapter.selectedZoneIds.clear();
        } else if (ClockInDetailsOfDriver.zoneRows.get(position).get("FavoriteStatus").equalsIgnoreCase("false")) {
            ClockInDetailsOfDriver.zoneRows.get(position).put("FavoriteStatus", "true");
            ZoneAdapter.selectedZoneIds.clear();
        }
        adapter.notifyDataSetChanged();
    }
}
