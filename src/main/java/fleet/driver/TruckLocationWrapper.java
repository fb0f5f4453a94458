/*
 * Nests a DriverLocation under the FoodTruckTrackLocation key, so Gson emits it as an inner JSON
 * object.
 */
package fleet.driver;

import com.google.gson.annotations.SerializedName;

public class TruckLocationWrapper {
	@SerializedName("FoodTruckTrackLocation")
	private DriverLocation foodTruckTrackLocation;

	public TruckLocationWrapper(DriverLocation driverLocation) {
		this.foodTruckTrackLocation = driverLocation;
	}

	public TruckLocationWrapper() {

	}
}
