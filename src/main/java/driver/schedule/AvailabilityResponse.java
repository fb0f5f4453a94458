/*
 * Gson maps this response body onto typed fields by the JSON key named in each annotation. The
 * only value read back is the availability list. The status and message blocks are held in their
 * own types and are not exposed.
 */
package driver.schedule;

import com.google.gson.annotations.SerializedName;

import app.response.ErrorCountBatch;
import app.response.ErrorCountDetails;
import app.response.ErrorCountPayload;
import app.response.ErrorCountReport;
import app.response.ErrorCountResult;
import app.response.ErrorCountStatus;
import app.response.ErrorCountSummary;

import java.util.List;

public class AvailabilityResponse {
	@SerializedName("Already10Questions")
	private ErrorCountResult already10Questions;

	@SerializedName("AlreadyEmailErrorMessages")
	private ErrorCountBatch alreadyEmailErrorMessages;

	@SerializedName("AuthorizationError")
	private ErrorCountStatus authorizationError;

	/**
	 * Stays null when the key is absent, because Gson only assigns the field when the key appears,
	 * and is set to null when the JSON value is null. Callers must check before iterating.
	 */
	@SerializedName("DriversAvailableDaysandTimingsList")
	private List<DriverAvailability> driversAvailableDaysAndTimingsList = null;

	@SerializedName("ErrorMessages")
	private ErrorCountDetails errorMessages;

	@SerializedName("ExistPhoneNumber")
	private ErrorCountSummary existPhoneNumber;

	@SerializedName("SuccessMsg")
	private ErrorCountPayload successMsg;

	@SerializedName("UserRegisterSuccessmessages")
	private ErrorCountReport userRegisterSuccessMessages;

	public List<DriverAvailability> getDriversAvailableDaysAndTimingsList() {
		return driversAvailableDaysAndTimingsList;
	}
}
