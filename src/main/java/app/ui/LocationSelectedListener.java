/*
 * Reacts to a location chosen in the special-offers spinner by reading the row's two TextViews and
 * loading coupons for that location.
 */
package app.ui;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.DeliverEm.SpecialOffers;

/**
 * Location selected listener
 */
public class LocationSelectedListener implements AdapterView.OnItemSelectedListener {
    public final SpecialOffers.RestaurantLoadTask host;

    public LocationSelectedListener(SpecialOffers.RestaurantLoadTask task) {
        this.host = task;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int pos, long id) {
        // The visible name text goes into selectedAppId and the hidden id text into
        // selectedLocationId; both need the row layout to contain R.id.name and R.id.nameId.
        host.outer.selectedAppId = ((TextView) view.findViewById(R.id.name)).getText().toString();
        host.outer.selectedLocationId = ((TextView) view.findViewById(R.id.nameId)).getText().toString();

        System.out.println("MenuLocationName ,MenuLocationId " + host.outer.selectedAppId + " " + host.outer.selectedLocationId);
        // The placeholder row hides the coupon list and starts no load.
        if (host.outer.selectedAppId.equalsIgnoreCase("-Select Location-")) {
            host.outer.couponsListView.setVisibility(View.GONE);
        } else {
            host.outer.couponsListView.setVisibility(View.VISIBLE);
            // For a real location, userRole is set to the location id and CouponLoadTask is
            // started with that id, after a non-cancelable progress dialog is prepared on the
            // activity.
            host.outer.userRole = host.outer.selectedLocationId;
            host.outer.progressDialog = new ProgressDialog(host.outer);
            host.outer.progressDialog.setMessage("Loading Special Offers...");
            host.outer.progressDialog.setCancelable(false);
            host.outer.new CouponLoadTask(host.outer.selectedLocationId).execute();

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
