/*
 * Gson maps a general reply onto these fields by annotated key. Of the status and message blocks,
 * only the success message is handed out, through its getter.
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

public class GeneralResponse {
	/**
	 * Kept as Object, so Gson fills it with a map, a list, a primitive wrapper or null, depending
	 * on the JSON shape.
	 */
	@SerializedName("Availability")
	private Object availability;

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

	@SerializedName("UserRegisterSuccessmessages")
	private ErrorCountReport userRegisterSuccessMessages;

	/**
	 * Null when SuccessMsg is missing from the reply.
	 */
	public ErrorCountPayload getSuccessMsg() {
		return successMsg;
	}
}
