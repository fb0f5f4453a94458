/*
 * Handles the reply to the user-selected-locations request that SupportFragment starts. It
 * rebuilds the shared static restaurant list, installs a LocationListAdapter on the fragment's
 * restaurant spinner, and writes the user's choice back to the fragment's restaurantName. The
 * loading dialog it is given is dismissed in each branch of onResponse and in onFailure, so the
 * spinner animation ends whether the list loads, arrives empty, or the call fails.
 */
package app.account;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.model.location.LocationsResponse;
import app.ui.LocationListAdapter;

import app.util.LoadingDialog;

import zenriMex.MunchEm.DeliverEm.R;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback created once per location request, holding the fragment whose spinner it fills
 * and the dialog it must dismiss.
 */
class RestaurantsCallback implements Callback<LocationsResponse> {
    private final SupportFragment fragment;
    private final LoadingDialog progressDialog;

    @Override
    public void onResponse(Call<LocationsResponse> call, Response<LocationsResponse> response) {
        // Two conditions must hold before the list is rebuilt: the HTTP status must be a success
        // and the body must carry a non-null location list. Otherwise only the dialog is
        // dismissed.
        if (response.isSuccessful() && response.body().getLocations() != null) {
            // An empty list leaves the old contents untouched and only dismisses the HUD.
            if (response.body().getLocations().size() != 0) {
                // The list is cleared before refilling, so the hint can sit at index 0 and
                // location i at index i + 1. For example, two locations give [hint, loc0, loc1],
                // which has size 3.
                SupportFragment.restaurantList.clear();
                // A fresh map is created for each row because the list keeps references to them.
                // Reusing one map would make every row show the last values written.
                SupportFragment.hintEntry = new HashMap<String, String>();

                SupportFragment.hintEntry.put("Hint", "-Select Restaurant-");
                SupportFragment.restaurantList.add(0, SupportFragment.hintEntry);
                for (int i = 0; i < response.body().getLocations().size(); i++) {
                    SupportFragment.restaurantEntry = new HashMap<String, String>();
                    // The display text joins the app name and the location name with a dash, so
                    // app "A" with location "B" shows "A-B".
                    SupportFragment.restaurantEntry.put("Country", response.body().getLocations().get(i).getAppName() + "-" + response.body().getLocations().get(i).getLocationName());
                    SupportFragment.restaurantEntry.put("CountryId", response.body().getLocations().get(i).getAppId().toString());
                    SupportFragment.restaurantEntry.put("LocationId", response.body().getLocations().get(i).getLocationId().toString());
                    SupportFragment.restaurantList.add(i + 1, SupportFragment.restaurantEntry);
                }
                LocationListAdapter adapter;
                if (SupportFragment.restaurantList.size() == 1) {
                    System.out.println("RestaurantsList " + SupportFragment.restaurantList);
                    adapter = new LocationListAdapter(this.fragment.getActivity(), SupportFragment.restaurantList);
                    this.fragment.restaurantSpinner.setAdapter(adapter);
                    this.fragment.restaurantSpinner.setSelection(0);
                } else {
                    if (SupportFragment.restaurantList.size() == 2)
                        adapter = new LocationListAdapter(this.fragment.getActivity(), SupportFragment.restaurantList);
                    else
                        adapter = new LocationListAdapter(this.fragment.getActivity(), SupportFragment.restaurantList);
                    this.fragment.restaurantSpinner.setAdapter(adapter);
                    // Index 1 is the first real location, so the spinner opens on a restaurant
                    // rather than on the hint row.
                    this.fragment.restaurantSpinner.setSelection(1);
                }
                // The dialog is dismissed only after the adapter is in place, so the spinner shows
                // its new contents when the dialog closes.
                this.progressDialog.dismiss();
                this.fragment.restaurantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                        System.out.println("Selected " + parentView.getItemAtPosition(position));
                        // The values are read from the row view's TextViews rather than from the
                        // list maps. The adapter's row layout must therefore contain views with
                        // the ids name, nameId and locationid.
                        String RestaurantName = ((TextView) v.findViewById(R.id.name)).getText().toString();
                        String RestaurantId = ((TextView) v.findViewById(R.id.nameId)).getText().toString();
                        String RestauranLocaiontId = ((TextView) v.findViewById(R.id.locationid)).getText().toString();
                        System.out.println("RestaurantName ,RestaurantId,  RestauranLocaiontId " + RestaurantName + " " + RestaurantId + " " + RestauranLocaiontId);
                        // Picking the hint row stores an empty name. The fragment's submit handler
                        // treats an empty name as no restaurant and shows "Please Select
                        // Restaurant".
                        if (!RestaurantName.equalsIgnoreCase("-Select Restaurant-")) {
                            RestaurantsCallback.this.fragment.restaurantName = RestaurantName;
                        } else
                            RestaurantsCallback.this.fragment.restaurantName = "";
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }

                });

            } else this.progressDialog.dismiss();
        } else this.progressDialog.dismiss();
    }

    @Override
    public void onFailure(Call<LocationsResponse> call, Throwable t) {
        // On a network failure the spinner keeps whatever it showed before, and only the dialog is
        // closed.
        this.progressDialog.dismiss();
    }

    /**
     * Both references are kept for the life of the callback: the fragment supplies the activity
     * and the spinner, and the dialog is closed when the reply arrives.
     */
    RestaurantsCallback(SupportFragment parent, LoadingDialog progressDialog) {
        this.fragment = parent;
        this.progressDialog = progressDialog;
    }
}
