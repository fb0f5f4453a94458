/*
 * Spinner listener for the billing screen. On each selection it reads the name and id text views
 * of the chosen row and stores them on the loader's owner. It then saves both values in the
 * SELECTEDLOCATION preferences file under SELECTEDLOCATIONNAME and SELECTEDLOCATIONID. The row
 * layout must contain views with the ids name and nameId.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MunchEm.DeliverEm.BillingInfo;
import zenriMex.MunchEm.DeliverEm.R;

public class LocationSelectionListener implements AdapterView.OnItemSelectedListener {

    public final BillingInfo.LocationLoader billingInfo;

    public LocationSelectionListener(BillingInfo.LocationLoader billingInfo) {
        this.billingInfo = billingInfo;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The values are read from the selected row's views, not from adapter data, so they are
        // whatever text that row shows.
        billingInfo.owner.locationName = ((TextView) view.findViewById(R.id.name)).getText().toString();
        billingInfo.owner.locationId = ((TextView) view.findViewById(R.id.nameId)).getText().toString();
        System.out.println("MenuLocationName ,MenuLocationId " + billingInfo.owner.locationName + " " + billingInfo.owner.locationId);

        SharedPreferences pref = billingInfo.owner.getSharedPreferences("SELECTEDLOCATION", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("SELECTEDLOCATIONNAME", billingInfo.owner.locationName);
        edit.putString("SELECTEDLOCATIONID", billingInfo.owner.locationId);
        // commit writes synchronously, so the two values are saved before this method returns.
        edit.commit();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
