/*
 * Retrofit callback that, after a successful response, reads the last saved location and sends a
 * truck-nearby alert for the driver with that latitude and longitude. The result of that second
 * call goes to a NoOpCallback. On a network-level failure it calls
 * ClockInFragment.sendDriverLocation for the same driver. Other failures and unsuccessful
 * responses end without further action.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.network.RestaurantService;
import app.network.RetrofitProvider;
import fleet.driver.GeneralResponse;
import zenriMex.MunchEm.DeliverEm.AppController;

import java.io.IOException;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NearbyAlertCallback implements Callback<GeneralResponse> {
    public final String driverId;
    public final ClockInFragment activity;

    public NearbyAlertCallback(ClockInFragment activity, String driverId) {
        this.activity = activity;
        this.driverId = driverId;
    }

    @Override
    public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
        if (response.isSuccessful()) {
            ClockInFragment owner = activity;
            String driverId = NearbyAlertCallback.this.driverId;
            // The fragment may be detached when the response arrives, and getActivity() then
            // returns null. The application instance is used instead so the preferences can still
            // be read.
            Context host = owner.getActivity();
            if (host == null) {
                host = AppController.getInstance();
            }
            SharedPreferences centerLoc = host.getSharedPreferences(
                    "CurrentLoc", Context.MODE_PRIVATE);
            String lat = centerLoc.getString("lat", "");
            String lng = centerLoc.getString("lng", "");
            // Both coordinates default to empty strings, so the alert goes out only when both lat
            // and lng have been stored in CurrentLoc.
            if (lat != null && lng != null && !TextUtils.isEmpty(lat) &&
                    !TextUtils.isEmpty(lng)) {
                try {
                    System.out.println("SendTrucknearbyAlertToUser point.  lat " + lat
                            + " lat " + lng);
                    RestaurantService service = RetrofitProvider.getRetrofit()
                            .create(RestaurantService.class);
                    Call<GeneralResponse> alertCall = service.sendTruckNearbyAlert("YOUR_API_KEY",
                            driverId, lat, lng);
                    // The alert call is queued asynchronously. Any exception while building it is
                    // printed, and the alert is skipped.
                    alertCall.enqueue(new NoOpCallback(owner));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(Call<GeneralResponse> call, Throwable t) {
        // IOException covers transport problems such as timeouts or no connection. Only those lead
        // to sendDriverLocation; other throwables are ignored.
        if (t instanceof IOException) {
            ClockInFragment.sendDriverLocation(activity, driverId);
        }
    }
}
