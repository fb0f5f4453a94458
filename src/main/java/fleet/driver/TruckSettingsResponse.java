/*
 * Gson maps the settings reply onto these fields by annotated key, turning each element of the
 * settings array into a TruckSettings. The other blocks carry status and messages, and only the
 * list is exposed.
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

import java.util.List;

public class TruckSettingsResponse {
	@SerializedName("Already10Questions")
	private ErrorCountResult already10Questions;

	/**
	 * Null rather than empty when TruckSettingsList is missing, because Gson only assigns the
	 * field when the key appears. An empty JSON array yields an empty list.
	 */
	@SerializedName("TruckSettingsList")
	private List<TruckSettings> truckSettingsList = null;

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

	public List<TruckSettings> getTruckSettingsList() {
		return truckSettingsList;
	}
}
