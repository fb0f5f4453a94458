/*
 * Row click handler for the zone list. It reads the tapped row's city, zone id and zone type from
 * its TextViews and opens a screen chosen by the loading task's title, passing those values as
 * intent extras. Titles are matched case-insensitively: "Track Drivers" opens TrackDrivers and
 * "Check-in" opens CheckinForAdmin. A null, empty or other title opens nothing.
 */
package app.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MunchEm.DeliverEm.CheckinForAdmin;
import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.DeliverEm.TrackDrivers;

public class ZoneItemClickListener implements AdapterView.OnItemClickListener {
    public final TrackDriversFragment.LoadZonesTask task;

    public ZoneItemClickListener(TrackDriversFragment.LoadZonesTask task) {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Values come from the row's own views rather than the backing lists, so they match what
        // the adapter displayed at that position.
        String city = ((TextView) view.findViewById(R.id.cityText)).getText().toString();
        String zoneId = ((TextView) view.findViewById(R.id.zoneid)).getText().toString();
        String zoneType = ((TextView) view.findViewById(R.id.zoneType)).getText().toString();
        String BoundariesString = ((TextView) view.findViewById(R.id.Shape)).getText().toString();
        if (task.title != null && !task.title.equalsIgnoreCase("")) {
            Intent trackIntent;
            if (task.title.equalsIgnoreCase("Track Drivers")) {
                System.out.println("ZoneId " + zoneId);
                trackIntent = new Intent(task.owner.getActivity(), TrackDrivers.class);
            } else if (task.title.equalsIgnoreCase("Check-in")) {
                trackIntent = new Intent(task.owner.getActivity(), CheckinForAdmin.class);
            } else {
                return;
            }
            // The target screens receive the extras under the keys city, ZoneId and ZoneType.
            trackIntent.putExtra("city", city);
            trackIntent.putExtra("ZoneId", zoneId);
            trackIntent.putExtra("ZoneType", zoneType);
            task.owner.startActivity(trackIntent);
        }
    }
}
