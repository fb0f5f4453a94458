/*
 * Nests DriverSettings under the FoodTruckSettings key, so Gson writes the settings as an inner
 * JSON object.
 */
package fleet.driver;

import com.google.gson.annotations.SerializedName;

public class TruckSettingsWrapper {
	@SerializedName("FoodTruckSettings")
	private DriverSettings foodTruckSettings;

	public TruckSettingsWrapper(DriverSettings foodTruckSettings) {
		this.foodTruckSettings = foodTruckSettings;
	}

	public TruckSettingsWrapper() {

	}
}
