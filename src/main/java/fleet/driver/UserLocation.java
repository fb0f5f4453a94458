/*
 * Pairs string coordinates with a TruckUser, so Gson writes one object holding Latitude, Longitude
 * and a nested User object.
 */
package fleet.driver;

import com.google.gson.annotations.SerializedName;

public class UserLocation {
	@SerializedName("Latitude")
	private String latitude;

	@SerializedName("Longitude")
	private String longitude;

	@SerializedName("User")
	private TruckUser user;

	public UserLocation() {

	}

	public UserLocation(String latitude, String longitude, TruckUser user) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.user = user;
	}
}
