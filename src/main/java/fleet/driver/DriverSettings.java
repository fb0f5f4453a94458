/*
 * Carries a driver's notification and distance settings as strings, for sending inside
 * TruckSettingsWrapper. TruckSettings reads the same keys back as Boolean and Integer.
 */
package fleet.driver;

import com.google.gson.annotations.SerializedName;

public class DriverSettings {
	@SerializedName("AutoSendNotifications")
	private String autoSendNotifications;

	@SerializedName("Distance")
	private String distance;

	@SerializedName("DriverId")
	private String driverId;

	public DriverSettings(String autoSendNotifications, String distance, String driverId) {
		this.autoSendNotifications = autoSendNotifications;
		this.distance = distance;
		this.driverId = driverId;
	}

	public DriverSettings() {

	}
}
