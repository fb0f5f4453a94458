/*
 * Handles a tap on a zone row: it copies the row's displayed city, zone id, zone type and shape
 * into the shared LoadZonesTask, flips that zone's FavoriteStatus in SearchData.zoneList, clears
 * the adapter's static selection set and redraws the list.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.orders.adapter.ZoneAdapter;
import app.util.DebugLog;

import zenriMex.MunchEm.DeliverEm.R;

public class CityItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Receives the tapped row's values; the task object is shared, so each tap overwrites the
     * previous selection.
     */
    public final SearchData.LoadZonesTask details;
    public final ZoneAdapter adapter;

    public CityItemClickListener(SearchData.LoadZonesTask details, ZoneAdapter adapter) {
        this.details = details;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long row_id) {
        // The values come from the row's TextViews, so they are whatever text the adapter last
        // bound, not fields read from zoneList.
        details.city = ((TextView) view.findViewById(R.id.cityText)).getText().toString();
        details.zoneId = ((TextView) view.findViewById(R.id.zoneid)).getText().toString();
        details.zoneType = ((TextView) view.findViewById(R.id.zoneType)).getText().toString();
        details.shape = ((TextView) view.findViewById(R.id.Shape)).getText().toString();
        DebugLog.printWithText(DebugLog.builderOf("cityText, ZoneId, ZoneType, Shape ").append(details.city).append(", ").append(details.zoneId)
                .append(", ").append(details.zoneType).append(", "), details.shape, System.out);
        // position indexes SearchData.zoneList directly, so that list must stay in the adapter's
        // row order, and each entry must hold a FavoriteStatus value for the checks below.
        DebugLog.printWithText(DebugLog.builderOf("favstatus"), SearchData.zoneList.get(position).get("FavoriteStatus"), System.out);

            // Flip the favorite flag of the tapped row
            if (SearchData.zoneList.get(position).get("FavoriteStatus").equalsIgnoreCase("true")) {

                // A value other than true or false, in any case, leaves both the flag and the
                // selection set untouched.
                SearchData.zoneList.get(position).put("FavoriteStatus", "false");
                ZoneAdapter.selectedZoneIds.clear();
            } else if (SearchData.zoneList.get(position).get("FavoriteStatus").equalsIgnoreCase("false")) {

                SearchData.zoneList.get(position).put("FavoriteStatus", "true");
                ZoneAdapter.selectedZoneIds.clear();
            }

            adapter.notifyDataSetChanged();


    }

}
