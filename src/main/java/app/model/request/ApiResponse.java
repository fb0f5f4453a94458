/*
 * Receives the reply to an order submission through Gson. It pairs the same typed status and error
 * fields as LocationsResponse with two untyped order and restaurant entries. Callers can read only
 * the success message, through either getter.
 */
package app.model.request;

import com.google.gson.annotations.SerializedName;

import app.response.ErrorCountBatch;
import app.response.ErrorCountDetails;
import app.response.ErrorCountPayload;
import app.response.ErrorCountReport;
import app.response.ErrorCountResult;
import app.response.ErrorCountStatus;
import app.response.ErrorCountSummary;

public class ApiResponse {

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
     * Kept as Object, so Gson stores whatever JSON shape arrives here, such as a list or a map,
     * without a fixed model.
     */
    @SerializedName("PutRestaurantOrdersList")
    private Object putRestaurantOrdersList;
    @SerializedName("Restaurant")
    private Object restaurant;

    /**
     * Null when the reply omits "SuccessMsg".
     */
    public ErrorCountPayload getSuccessMsg() {
        return successMsg;
    }

    /** Other name callers use for getSuccessMsg(). */
    public ErrorCountPayload getResp() {
        return getSuccessMsg();
    }
}
