/*
 * On a tap in the zone list, copies the tapped row's four text fields into zoneFields, then flips
 * the "FavoriteStatus" entry of the matching TimingData.zoneItems map between "true" and "false",
 * clears ZoneAdapter.selectedZoneIds and asks the adapter to redraw.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.orders.adapter.ZoneAdapter;
import zenriMex.MunchEm.DeliverEm.R;

public class FavoriteToggleListener implements AdapterView.OnItemClickListener {
    public final TimingData.LoadZonesTask zoneFields;
    public final ZoneAdapter adapter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        zoneFields.detailText = ((TextView) view.findViewById(R.id.cityText)).getText().toString();
        zoneFields.startDate = ((TextView) view.findViewById(R.id.zoneid)).getText().toString();
        zoneFields.endDate = ((TextView) view.findViewById(R.id.zoneType)).getText().toString();
        zoneFields.placeholder = ((TextView) view.findViewById(R.id.Shape)).getText().toString();

        System.out.println("cityText, ZoneId, ZoneType, Shape "+zoneFields.detailText+", "+zoneFields.startDate+", "+zoneFields.endDate+", "+zoneFields. placeholder);
        System.out.println("favstatus" + TimingData.zoneItems.get(position).get("FavoriteStatus"));
        // position indexes TimingData.zoneItems directly, so that list must hold rows in the same
        // order the adapter shows them. The test ignores case, so "TRUE" also becomes "false".
        if(TimingData.zoneItems.get(position).get("FavoriteStatus").equalsIgnoreCase("true")){
            TimingData.zoneItems.get(position).put("FavoriteStatus","false");
            ZoneAdapter.selectedZoneIds.clear();

        }else if(TimingData.zoneItems.get(position).get("FavoriteStatus").equalsIgnoreCase("false")){
            TimingData.zoneItems.get(position).put("FavoriteStatus","true");
            ZoneAdapter.selectedZoneIds.clear();
        }
        adapter.notifyDataSetChanged();
    }

    public FavoriteToggleListener(TimingData.LoadZonesTask zoneFields, ZoneAdapter adapter) {
        this.zoneFields = zoneFields;
        this.adapter = adapter;
    }
}
