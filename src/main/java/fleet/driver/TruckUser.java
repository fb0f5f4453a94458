/*
 * Carries a user's id, driver flag and update time as strings. When Gson serializes a
 * UserLocation, this object is nested in it under the User key.
 */
package fleet.driver;

import com.google.gson.annotations.SerializedName;

public class TruckUser {
	@SerializedName("IsTruckDriver")
	private String isTruckDriver;

	@SerializedName("LastUpdatedDateTime")
	private String lastUpdatedDateTime;

	@SerializedName("UserId")
	private String userId;

	public TruckUser() {

	}

	public TruckUser(String isTruckDriver, String lastUpdatedDateTime, String userId) {
		this.isTruckDriver = isTruckDriver;
		this.lastUpdatedDateTime = lastUpdatedDateTime;
		this.userId = userId;
	}
}
