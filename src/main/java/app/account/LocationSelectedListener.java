/*
 * Handles picks in CouponsFragment's location spinner. It copies the row's name and nameId texts
 * into the fragment and logs them, then checks the name. The hint row hides the coupon list. Any
 * other row shows the list and starts a CouponsLoadTask for that id with a fresh non-cancelable
 * ProgressDialog.
 */
package app.account;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.util.DebugLog;

import zenriMex.MunchEm.DeliverEm.R;

import java.io.PrintStream;

public class LocationSelectedListener implements AdapterView.OnItemSelectedListener {
	public final CouponsFragment.OptionsLoadTask owner;
	
	public  LocationSelectedListener(CouponsFragment.OptionsLoadTask Owner) {
		owner = Owner;

	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		owner.fragment.locationName = ((TextView) view.findViewById(R.id.name))
				.getText().toString();
		owner.fragment.locationId = ((TextView) view.findViewById(R.id.nameId))
				.getText().toString();
		PrintStream out = System.out;
		DebugLog.printAppended(DebugLog.newBuilder("MenuLocationName ,MenuLocationId ").append(owner.fragment.locationName)
				.append(" "), owner.fragment.locationId, out);
		// The match is on the displayed text, ignoring case, against the hint string that
		// OptionsLoadTask puts at index 0.
		if (owner.fragment.locationName.equalsIgnoreCase("-Select Location-")) {
			owner.fragment.couponsListView.setVisibility(View.GONE);
			
		}		
		 else {
			owner.fragment.couponsListView.setVisibility(View.VISIBLE);
			owner.fragment.selectedLocationId = owner.fragment.locationId;
			// This new dialog replaces the fragment's dialog, so CouponsLoadTask shows and
			// dismisses this one.
			owner.fragment.progressDialog = new ProgressDialog(owner.fragment.getActivity());
			owner.fragment.progressDialog.setMessage("Loading Special Offers...");
			owner.fragment.progressDialog.setCancelable(false);
			owner.fragment.new CouponsLoadTask(owner.fragment.locationId).execute();

		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
