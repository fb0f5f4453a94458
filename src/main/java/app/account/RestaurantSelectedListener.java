/*
 * Reacts to a pick in the restaurant spinner by copying the chosen row's name, id and location id
 * into the fragment and clearing the order form. For a real location it then starts
 * loadRestaurantDetails with the loading dialog that RestaurantLoadCallback handed over. Picking
 * the hint row resets the selection state and closes that dialog instead.
 */
package app.account;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import zenriMex.MunchEm.DeliverEm.R;
import app.util.NetworkUtils;

public class RestaurantSelectedListener implements AdapterView.OnItemSelectedListener {
    public final RestaurantLoadCallback callback;

    public RestaurantSelectedListener(RestaurantLoadCallback callback) {
        this.callback = callback;
    }

    /**
     * The three values are read from TextViews inside the row view, so the row layout used by the
     * spinner's adapter must contain views with the name, nameId and locationid ids.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i,
                               long l) {
        System.out.println("Selected "+adapterView.getItemAtPosition(i));
        callback.fragment.restaurantName=((TextView)view.findViewById(R.id.name)).getText().toString();
        callback.fragment.restaurantId=((TextView)view.findViewById(R.id.nameId)).getText().toString();
        callback.fragment.locationId=((TextView)view.findViewById(R.id.locationid)).getText().toString();
        // With no network, a real pick is undone by moving the spinner back to index 0; that
        // selection change calls this method again, this time for row 0.
        if(!NetworkUtils.isNetworkAvailable(callback.fragment.getActivity())&&!callback.fragment.restaurantName.equalsIgnoreCase("-Select Restaurant-")){
            callback.fragment.appSpinner.setSelection(0);
            Toast.makeText(callback.fragment.getActivity(), "Please check your internet connection.",
                    Toast.LENGTH_SHORT).show();
        }else {
            System.out.println("RestaurantName ,RestaurantId,  RestauranLocaiontId " + callback.fragment.restaurantName + " " + callback.fragment.restaurantId + " " + callback.fragment.locationId);
            // An empty selectedRestaurant, together with restaurantName "", is what the fragment's
            // customer-name, change-address and submit handlers treat as nothing chosen.
            if (callback.fragment.restaurantName.equalsIgnoreCase("-Select Restaurant-")) {
                callback.fragment.restaurantName = "";
                callback.fragment.selectedRestaurant = "";
                callback.fragment.locationSpinner.setVisibility(View.GONE);
                ManualOrdersFragment.totalPriceField.setText("");
                ManualOrdersFragment.customerNameField.setText("");
                ManualOrdersFragment.phoneField.setText("");
                callback.fragment.line1Field.setText("");
                ManualOrdersFragment.cityField.setText("");
                ManualOrdersFragment.stateField.setText("");
                ManualOrdersFragment.zipField.setText("");
                ManualOrdersFragment.orderTimeField.setText("");
                callback.fragment.deliveryFeeView.setText("DELIVERY FEE :");
                callback.fragment.totalView.setText("TOTAL AMOUNT :");
                callback.progressDialog.dismiss();
            } else {
                // The form is cleared before the new location's details load, so values entered
                // for the previous location are not carried over; selectedRestaurant then takes
                // the row's name.
                ManualOrdersFragment.totalPriceField.setText("");
                ManualOrdersFragment.phoneField.setText("");
                ManualOrdersFragment.customerNameField.setText("");
                callback.fragment.line1Field.setText("");
                ManualOrdersFragment.cityField.setText("");
                ManualOrdersFragment.stateField.setText("");
                ManualOrdersFragment.zipField.setText("");
                ManualOrdersFragment.orderTimeField.setText("");
                callback.fragment.deliveryFeeView.setText("DELIVERY FEE :");
                callback.fragment.totalView.setText("TOTAL AMOUNT :");
                callback.fragment.selectedRestaurant = callback.fragment.restaurantName;
                callback.fragment.locationSpinner.setVisibility(View.GONE);
                if (callback.progressDialog != null) {
                    if (!callback.progressDialog.isShowing()) {
                        callback.progressDialog.show();
                    }
                } else {
                    callback.progressDialog.show();
                }
                // The dialog instance that loadRestaurants created is shown again here and handed
                // on, so every later selection reuses that same dialog.
                ManualOrdersFragment.loadRestaurantDetails(callback.fragment, callback.fragment.locationId, callback.progressDialog);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
