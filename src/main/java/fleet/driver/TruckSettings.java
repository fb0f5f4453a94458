/*
 * Reads back a driver's settings with typed values. Both getters return null when the key is
 * absent or null.
 */
package fleet.driver;

import com.google.gson.annotations.SerializedName;

public class TruckSettings {
	@SerializedName("AutoSendNotifications")
	private Boolean autoSendNotifications;

	@SerializedName("Distance")
	private Integer distance;

	@SerializedName("DriverId")
	private String driverId;

	public Boolean getAutoSendNotifications() {
		return autoSendNotifications;
	}

	public Integer getDistance() {
		return distance;
	}
}
