/*
 * Records the text of the chosen spinner row as the discount type on the screen reached through
 * couponsRef.outer.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MunchEm.DeliverEm.AddCoupons;
import zenriMex.MunchEm.DeliverEm.R;

public class NameSelectListener implements AdapterView.OnItemSelectedListener {
    public final AddCoupons.RestaurantLoadTask couponsRef;
    public NameSelectListener(AddCoupons.RestaurantLoadTask couponsRef){
        this.couponsRef=couponsRef;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Reads the row's name view, so the row layout must have R.id.name. When nothing is
        // selected, the last value stays in place.
        couponsRef.outer.discountType=((TextView) view.findViewById(R.id.name)).getText().toString();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
