/*
 * Gson fills this reply from JSON by the annotated keys. It adds a status string, a report string
 * and a user string to the usual error and message blocks, and exposes only the status.
 */
package fleet.driver;

import com.google.gson.annotations.SerializedName;

import app.response.ErrorCountBatch;
import app.response.ErrorCountDetails;
import app.response.ErrorCountPayload;
import app.response.ErrorCountReport;
import app.response.ErrorCountResult;
import app.response.ErrorCountStatus;
import app.response.ErrorCountSummary;

public class StatusResponse {
	/**
	 * Declared as String, so Gson accepts a JSON string here and also converts a bare number or
	 * boolean to its text.
	 */
	@SerializedName("Status")
	private String status;

	@SerializedName("Already10Questions")
	private ErrorCountResult already10Questions;

	@SerializedName("AlreadyEmailErrorMessages")
	private ErrorCountBatch alreadyEmailErrorMessages;

	@SerializedName("AuthorizationError")
	private ErrorCountStatus authorizationError;

	@SerializedName("ErrorMessages")
	private ErrorCountDetails errorMessages;

	@SerializedName("ExistPhoneNumber")
	private ErrorCountSummary existPhoneNumber;

	@SerializedName("SuccessMsg")
	private ErrorCountPayload successMsg;

	@SerializedName("TextClubReport")
	private String textClubReport;

	@SerializedName("User")
	private String user;

	@SerializedName("UserRegisterSuccessmessages")
	private ErrorCountReport userRegisterSuccessMessages;

	public String getStatus() {
		return status;
	}
}
