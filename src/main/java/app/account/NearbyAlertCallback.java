package app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.network.RestaurantService;
import app.network.RetrofitProvider;
import fleet.driver.GeneralResponse;

import java.io.IOException;

/**
 * Handles the first server call; on success it sends a truck-nearby alert using the last stored
 * position.
 */
public class NearbyAlertCallback implements i.d_2<GeneralResponse> {
    public final String driverId;
    public final ClockInFragment activity;

    public NearbyAlertCallback(ClockInFragment activity, String driverId) {
        this.activity = activity;
        this.driverId = driverId;
    }

    @Override
    public void b(i.b_2<GeneralResponse> call, i.n<GeneralResponse> response) {
        // Only a successful response leads to the alert; other responses are ignored.
        if (response.b()) {
            ClockInFragment owner = activity;
            String driverId = NearbyAlertCallback.this.driverId;
            SharedPreferences centerLoc = owner.i().getSharedPreferences(
                    "CurrentLoc", Context.MODE_PRIVATE);
            String lat = centerLoc.getString("lat", "");
            String lng = centerLoc.getString("lng", "");
            // The alert is skipped unless both stored coordinates are present and non-empty.
            if (lat != null && lng != null && !TextUtils.isEmpty(lat) &&
                    !TextUtils.isEmpty(lng)) {
                try {
                    System.out.println("SendTrucknearbyAlertToUser point.  lat " + lat
                            + " lat " + lng);
                    RestaurantService service = RetrofitProvider.getRetrofient()
                            .b(RestaurantService.class);
                    i.b_2<GeneralResponse> alertCall = service.sendTruckNearbyAlert("YOUR_API_KEY",
                            driverId, lat, lng);
                    // The alert's own result is handed to a callback bound to the same fragment.
                    alertCall.N(new NoOpCallback(owner));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    @Override
    public void a(i.b_2<GeneralResponse> call, Throwable t) {
        // Only network-level failures lead to a new send of the driver location; other errors are
        // dropped.
        if (t instanceof IOException) {
            ClockInFragment.sendDriverLocation(activity, driverId);
        }
    }
}
