package app.account;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.model.location.LocationsResponse;
import app.ui.LocationListAdapter;

import java.io.IOException;
import java.util.HashMap;

/**
 * Fills the restaurant spinner, with a hint row first and then one row per location.
 */
public class RestaurantLoadCallback implements i.d_2<LocationsResponse> {
    public final ManualOrdersFragment fragment;
    public final c.e.a.e_2 progressDialog;

    @Override
    public void a(i.b_2<LocationsResponse> call, Throwable e) {
        LayoutInflater inflater;
        // The retry dialog is shown only for IO failures. Any failure dismisses the spinner.
        if(e instanceof IOException){
            inflater = LayoutInflater.from(fragment.i());
            @SuppressWarnings("all") View toast_layout = inflater.inflate(zenriMex.MunchEm.DeliverEm.R.layout.toast_alert, null);
            b.a.c.i_2.a_2 internetAlert = new b.a.c.i_2.a_2(fragment.i());
            internetAlert.b(toast_layout);
            internetAlert.a.k = false;
            TextView retry=(TextView)toast_layout.findViewById(zenriMex.MunchEm.DeliverEm.R.id.retry);
            ImageView error_Image=(ImageView)toast_layout.findViewById(com.karumi.dexter.R.id.image);

            TextView errMessage = (TextView)toast_layout.findViewById(zenriMex.MunchEm.DeliverEm.R.id.ErrorMessage);
            error_Image.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
            errMessage.setText("No internet! Please try again.");
            errMessage.setTextColor(Color.parseColor("#000000"));

            retry.setOnClickListener(new RestaurantRetryListener(this));
            fragment.alertDialog = internetAlert.a();
            fragment.alertDialog.show();
        }

        if (progressDialog != null && progressDialog.b()) {
            progressDialog.a();
        }
    }

    @SuppressWarnings("all")
    @Override
    public void b(i.b_2<LocationsResponse> call, i.n<LocationsResponse> response) {
        if (response.b()) {
            if (response.b.getLocations() != null) {
                if (response.b.getLocations().size() != 0) {
                    fragment.appSpinner.setVisibility(View.VISIBLE);
                    fragment.locationSpinner.setVisibility(View.GONE);
                    ManualOrdersFragment.restaurantList.clear();
                    ManualOrdersFragment.restaurantMap = new HashMap<String, String>();
                    ManualOrdersFragment.restaurantMap.put("Hint", "-Select Restaurant-");

                    // Index 0 is always the hint row, so location i sits at i + 1.
                    ManualOrdersFragment.restaurantList.add(0, ManualOrdersFragment.restaurantMap);
                    for (int i = 0; i < response.b.getLocations().size(); i++) {

                        ManualOrdersFragment.countryMap = new HashMap<String, String>();
                        ManualOrdersFragment.countryMap.put("Country", response.b.getLocations().get(i).getAppName()+"-"+response.b.getLocations().get(i).getLocationName());
                        ManualOrdersFragment.countryMap.put("CountryId", response.b.getLocations().get(i).getAppId().toString());
                        ManualOrdersFragment.countryMap.put("LocationId", response.b.getLocations().get(i).getLocationId().toString());
                        ManualOrdersFragment.restaurantList.add(i + 1, ManualOrdersFragment.countryMap);
                    }
                    if (ManualOrdersFragment.restaurantList.size() == 1) {
                        System.out.println("RestaurantsList "+ManualOrdersFragment.restaurantList);
                        LocationListAdapter dataAdapter = new LocationListAdapter(fragment.i(), ManualOrdersFragment.restaurantList);
                        fragment.appSpinner.setAdapter(dataAdapter);
                        // Only the hint row is present, so nothing is selected.
                        fragment.appSpinner.setSelection(0);
                    } else if (ManualOrdersFragment.restaurantList.size() == 2) {
                        LocationListAdapter dataAdapter = new LocationListAdapter(fragment.i(), ManualOrdersFragment.restaurantList);
                        fragment.appSpinner.setAdapter(dataAdapter);
                        // The first real location is selected, which fires
                        // RestaurantSelectedListener and loads its details. The spinner stays up
                        // for that load.
                        fragment.appSpinner.setSelection(1);
                    } else {
                        LocationListAdapter dataAdapter = new LocationListAdapter(fragment.i(), ManualOrdersFragment.restaurantList);
                        fragment.appSpinner.setAdapter(dataAdapter);
                        fragment.appSpinner.setSelection(1);
                    }
                    fragment.appSpinner.setOnItemSelectedListener(new RestaurantSelectedListener(this));
                    return;
                } else {
                    if (progressDialog != null && progressDialog.b()) {
                        progressDialog.a();
                    }
                }


            } else {
                if (progressDialog != null && progressDialog.b()) {
                    progressDialog.a();
                }
            }
        } else {
            if (progressDialog != null && progressDialog.b()) {
                progressDialog.a();
            }

        }
        // Reached only when the response failed or held no locations.
        Toast.makeText(fragment.i(),"No Restaurant Found",Toast.LENGTH_SHORT).show();


    }

    public RestaurantLoadCallback(ManualOrdersFragment fragment, c.e.a.e_2 progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }
}
