/*
 * Receives one availability entry for each element of the list in AvailabilityResponse, with Gson
 * filling each field from its annotated key. Only the timings string is read back out.
 */
package driver.schedule;

import com.google.gson.annotations.SerializedName;

public class DriverAvailability {
	@SerializedName("AvailabilityId")
	private String availabilityId;

	@SerializedName("AvailableDateTimestr")
	private String availableDateTimeStr;

	/**
	 * Fields typed Object take whatever JSON shape arrives. Gson gives a map for an object, a list
	 * for an array, a Double for a number, and otherwise a String, a Boolean or null.
	 */
	@SerializedName("AvailableTimeFrom")
	private Object availableTimeFrom;

	@SerializedName("AvailableTimeTo")
	private Object availableTimeTo;

	@SerializedName("AvailableTimes")
	private Object availableTimes;

	@SerializedName("AvailableTimings")
	private String availableTimings;

	@SerializedName("CreatedDateTimestr")
	private String createdDateTimeStr;

	@SerializedName("CreatedUserId")
	private String createdUserId;

	@SerializedName("DayAvailable")
	private String dayAvailable;

	@SerializedName("DriverId")
	private String driverId;

	@SerializedName("DriverName")
	private Object driverName;

	/**
	 * Boxed types let a missing or null key stay null instead of becoming zero or false, so
	 * unboxing without a check can throw.
	 */
	@SerializedName("DriverReview")
	private Integer driverReview;

	@SerializedName("DriverTimingsStatusList")
	private Object driverTimingsStatusList;

	@SerializedName("Latitude")
	private Object latitude;

	@SerializedName("LastUpdatedDateTimestr")
	private String lastUpdatedDateTimeStr;

	@SerializedName("Longitude")
	private Object longitude;

	@SerializedName("Miles")
	private Integer miles;

	@SerializedName("PhoneNo")
	private Object phoneNo;

	@SerializedName("ReasonforRequest")
	private Object reasonForRequest;

	@SerializedName("RequestId")
	private String requestId;

	@SerializedName("Shape")
	private Object shape;

	@SerializedName("Status")
	private Boolean status;

	@SerializedName("Type")
	private Object type;

	@SerializedName("UpdatedDateTimestr")
	private String updatedDateTimeStr;

	@SerializedName("UserImageUrl")
	private Object userImageUrl;

	@SerializedName("ZoneId")
	private String zoneId;

	@SerializedName("ZoneType")
	private Object zoneType;

	@SerializedName("Zones")
	private Object zones;

	/**
	 * Returns null when AvailableTimings was absent from the JSON.
	 */
	public String getAvailableTimings() {
		return availableTimings;
	}

}
