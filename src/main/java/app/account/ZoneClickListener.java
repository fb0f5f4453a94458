/*
 * Handles a tap on a zone row for a DeliveryAreaFragment.ZoneLoadTask. It reads the city, zone id,
 * zone type and shape from the row's text views. Only when the owning task's label is "Check-in",
 * ignoring case, does it start CheckinForAdmin with city, ZoneId and ZoneType extras.
 */
package app.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MunchEm.DeliverEm.CheckinForAdmin;
import zenriMex.MunchEm.DeliverEm.R;

public class ZoneClickListener implements AdapterView.OnItemClickListener {
	
	public final DeliveryAreaFragment.ZoneLoadTask owner;

	public ZoneClickListener(DeliveryAreaFragment.ZoneLoadTask zoneLoadTask) {
		owner = zoneLoadTask;

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
       String city = ((TextView) view.findViewById(R.id.cityText)).getText().toString();
		String zoneId = ((TextView) view.findViewById(R.id.zoneid))
				.getText().toString();
		String zoneType = ((TextView) view.findViewById(R.id.zoneType))
				.getText().toString();
		String shape = ((TextView) view.findViewById(R.id.Shape)).getText()
				.toString();
		
		// A null, empty or "Track Drivers" label does nothing, and so does any other label that is
		// not Check-in.
		if (owner.label != null
				&& !owner.label.equalsIgnoreCase("")
				&& !owner.label
						.equalsIgnoreCase("Track Drivers")) {
			if (owner.label
					.equalsIgnoreCase("Check-in")) {

				Intent intent = new Intent(owner.fragment.getActivity(),
						CheckinForAdmin.class);
				intent.putExtra("city", city);
				intent.putExtra("ZoneId", zoneId);
				intent.putExtra("ZoneType", zoneType);
				owner.fragment.startActivity(intent);

			}

		}

	}

}
