/*
 * Receives the list of locations the user may take manual orders for, as requested by
 * ManualOrdersFragment.loadRestaurants. A non-empty list rebuilds the fragment's shared
 * restaurantList behind a hint row, fills the restaurant spinner and installs
 * RestaurantSelectedListener, which takes over the still-open loading dialog. Every other outcome
 * closes that dialog, and a network failure also offers a retry that runs loadRestaurants again
 * through RestaurantRetryListener.
 */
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
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.LoadingDialog;
import androidx.appcompat.app.AlertDialog;

public class RestaurantLoadCallback implements Callback<LocationsResponse> {
    public final ManualOrdersFragment fragment;
    public final LoadingDialog progressDialog;

    /**
     * A failure always closes the loading dialog here, after the retry dialog for an IOException
     * is up. Other failures show nothing to the user.
     */
    @Override
    public void onFailure(Call<LocationsResponse> call, Throwable e) {
        LayoutInflater inflater;
        if(e instanceof IOException){
            inflater = LayoutInflater.from(fragment.getActivity());
            @SuppressWarnings("all") View toast_layout = inflater.inflate(zenriMex.MunchEm.DeliverEm.R.layout.toast_alert, null);
            AlertDialog.Builder internetAlert = new AlertDialog.Builder(fragment.getActivity());
            internetAlert.setView(toast_layout);
            internetAlert.setCancelable(false);
            TextView retry=(TextView)toast_layout.findViewById(zenriMex.MunchEm.DeliverEm.R.id.retry);
            ImageView error_Image=(ImageView)toast_layout.findViewById(zenriMex.MunchEm.DeliverEm.R.id.image);

            TextView errMessage = (TextView)toast_layout.findViewById(zenriMex.MunchEm.DeliverEm.R.id.ErrorMessage);
            error_Image.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
            errMessage.setText("No internet! Please try again.");
            errMessage.setTextColor(Color.parseColor("#000000"));

            retry.setOnClickListener(new RestaurantRetryListener(this));
            // Kept on the fragment so RestaurantRetryListener can dismiss it when the retry
            // starts.
            fragment.alertDialog = internetAlert.create();
            fragment.alertDialog.show();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @SuppressWarnings("all")
    @Override
    public void onResponse(Call<LocationsResponse> call, Response<LocationsResponse> response) {
        if (response.isSuccessful()) {
            if (response.body().getLocations() != null) {
                if (response.body().getLocations().size() != 0) {
                    fragment.appSpinner.setVisibility(View.VISIBLE);
                    fragment.locationSpinner.setVisibility(View.GONE);
                    // The list is static and outlives earlier loads, so it is cleared first. Index
                    // 0 then holds the hint map, whose only key is "Hint". Each location follows
                    // at index i + 1 with keys Country (app and location names joined by a dash,
                    // so app "A" and location "B" give "A-B"), CountryId and LocationId.
                    ManualOrdersFragment.restaurantList.clear();
                    ManualOrdersFragment.restaurantMap = new HashMap<String, String>();
                    ManualOrdersFragment.restaurantMap.put("Hint", "-Select Restaurant-");

                    ManualOrdersFragment.restaurantList.add(0, ManualOrdersFragment.restaurantMap);
                    for (int i = 0; i < response.body().getLocations().size(); i++) {

                        ManualOrdersFragment.countryMap = new HashMap<String, String>();
                        ManualOrdersFragment.countryMap.put("Country", response.body().getLocations().get(i).getAppName()+"-"+response.body().getLocations().get(i).getLocationName());
                        ManualOrdersFragment.countryMap.put("CountryId", response.body().getLocations().get(i).getAppId().toString());
                        ManualOrdersFragment.countryMap.put("LocationId", response.body().getLocations().get(i).getLocationId().toString());
                        ManualOrdersFragment.restaurantList.add(i + 1, ManualOrdersFragment.countryMap);
                    }
                    if (ManualOrdersFragment.restaurantList.size() == 1) {
                        System.out.println("RestaurantsList "+ManualOrdersFragment.restaurantList);
                        LocationListAdapter dataAdapter = new LocationListAdapter(fragment.getActivity(), ManualOrdersFragment.restaurantList);
                        fragment.appSpinner.setAdapter(dataAdapter);
                        fragment.appSpinner.setSelection(0);
                    } else if (ManualOrdersFragment.restaurantList.size() == 2) {
                        LocationListAdapter dataAdapter = new LocationListAdapter(fragment.getActivity(), ManualOrdersFragment.restaurantList);
                        fragment.appSpinner.setAdapter(dataAdapter);
                        fragment.appSpinner.setSelection(1);
                    } else {
                        LocationListAdapter dataAdapter = new LocationListAdapter(fragment.getActivity(), ManualOrdersFragment.restaurantList);
                        fragment.appSpinner.setAdapter(dataAdapter);
                        fragment.appSpinner.setSelection(1);
                    }
                    // Spinner reports selections from its layout pass, which runs after this
                    // method returns, so the listener set here still receives the preselected row.
                    fragment.appSpinner.setOnItemSelectedListener(new RestaurantSelectedListener(this));
                    // Returning here skips the dismiss and the toast. The loading dialog stays
                    // open for RestaurantSelectedListener, which either closes it or hands it to
                    // loadRestaurantDetails.
                    return;
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }


            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
        // Reached for an unsuccessful reply, a missing location list or an empty one, each after
        // the dialog has been closed.
        Toast.makeText(fragment.getActivity(),"No Restaurant Found",Toast.LENGTH_SHORT).show();


    }

    public RestaurantLoadCallback(ManualOrdersFragment fragment, LoadingDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }
}
