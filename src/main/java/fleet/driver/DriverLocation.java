/*
 * Carries one driver position, with coordinates and timestamp kept as strings. It is nested inside
 * TruckLocationWrapper, so Gson writes it under the FoodTruckTrackLocation key.
 */
package fleet.driver;

import com.google.gson.annotations.SerializedName;

public class DriverLocation {
	@SerializedName("CreatedDate")
	private String createdDate;

	@SerializedName("DriverId")
	private String driverId;

	@SerializedName("Latitude")
	private String latitude;

	@SerializedName("Longitude")
	private String longitude;

	public DriverLocation(String createdDate, String driverId, String latitude, String longitude) {
		this.createdDate = createdDate;
		this.driverId = driverId;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public DriverLocation() {

	}
}
