/*
 * Handles the server's reply to a driver location update. On an HTTP success it saves the reported
 * latitude and longitude as strings in the "CurrentLoc" preferences. If the reply status is
 * "Reached", in any letter case, it also sends a driverReached request for pointName with the same
 * coordinates, and ReachedPointCallback handles that reply. Failures are ignored.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.network.RestaurantService;
import app.network.RetrofitProvider;
import zenriMex.MunchEm.DeliverEm.LocationService;
import fleet.driver.StatusResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationCallback implements Callback<StatusResponse> {
	/**
	 * The service supplies the preferences and is passed on to the reached-point callback.
	 */
	public final LocationService dService;
	public final double lat;
	public final double lng;
	public final String pointName;
    public LocationCallback(final LocationService dUService, final double lat, final double lng, final String pointName) {
    	this.dService = dUService;
    	this.lat = lat;
    	this.lng = lng;
    	this.pointName = pointName;
    }
    
	@Override
	public void onResponse(Call<StatusResponse> call, Response<StatusResponse> rsp) {
		if(rsp.isSuccessful()) {
			SharedPreferences crntPrefs = dService.getSharedPreferences("CurrentLoc", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = crntPrefs.edit();              
			editor.putString("lat", String.valueOf(this.lat));
			editor.putString("lng", String.valueOf(this.lng));
			editor.apply();
			editor.commit();
			// A missing or empty status ends handling right after the coordinates are saved.
			if (rsp.body().getStatus() != null && !TextUtils.isEmpty(rsp.body().getStatus()))
				if(rsp.body().getStatus().equalsIgnoreCase("Reached")) {
					System.out.println("reached destination.");
					// report the reached point to the server
					try {
						System.out.println("reached point. " + this.pointName + " lat " + String.valueOf(this.lat) + " lat " + String.valueOf(this.lng));
						RetrofitProvider.getRetrofit().create(RestaurantService.class)
								.driverReached("YOUR_API_KEY", this.pointName, String.valueOf(this.lat), String.valueOf(this.lng))
								.enqueue(new ReachedPointCallback(dService));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		}
	}

	@Override
	public void onFailure(Call<StatusResponse> call, Throwable t) {
	}
}
