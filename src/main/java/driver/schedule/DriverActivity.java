/*
 * Holds a driver action with its date and time strings, built through the four-argument
 * constructor and serialized by Gson under the annotated keys.
 */
package driver.schedule;

import com.google.gson.annotations.SerializedName;

public class DriverActivity {
	@SerializedName("Action")
	private String action;

	@SerializedName("CurrentDateTime")
	private String currentDateTime;

	@SerializedName("Date")
	private String date;

	@SerializedName("DriverId")
	private String driverId;

	public DriverActivity(String action, String currentDateTime, String date, String driverId) {
		this.action = action;
		this.currentDateTime = currentDateTime;
		this.date = date;
		this.driverId = driverId;
	}

	/**
	 * Leaves every field null, and Gson omits null fields when serializing with default settings.
	 */
	public DriverActivity() {

	}
}
