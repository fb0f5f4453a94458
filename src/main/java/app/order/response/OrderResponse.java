/*
 * Binds a response envelope whose keys each hold a differently typed payload from app.response;
 * any key missing from the JSON leaves its field null.
 */
package app.order.response;

import app.response.ErrorCountBatch;
import app.response.ErrorCountDetails;
import app.response.ErrorCountPayload;
import app.response.ErrorCountReport;
import app.response.ErrorCountResult;
import app.response.ErrorCountStatus;
import app.response.ErrorCountSummary;
import com.google.gson.annotations.SerializedName;

public class OrderResponse {
    @SerializedName("ErrorMessages")                 private ErrorCountDetails errorMessages;
    @SerializedName("SuccessMsg")                    private ErrorCountPayload successMsg;
    @SerializedName("AlreadyEmailErrorMessages")     private ErrorCountBatch alreadyEmailErrorMessages;
    @SerializedName("AuthorizationError")            private ErrorCountStatus authorizationError;
    /**
     * Declared as Object, so Gson builds generic values: a JSON object becomes a map, an array a
     * list and every number a Double.
     */
    @SerializedName("PutRestaurantOrdersList")       private Object putRestaurantOrdersList;
    @SerializedName("UserRegisterSuccessmessages")   private ErrorCountReport userRegisterSuccessMessages;
    @SerializedName("ExistPhoneNumber")              private ErrorCountSummary existPhoneNumber;
    @SerializedName("Restaurant")                    private Object restaurant;
    @SerializedName("Already10Questions")            private ErrorCountResult alreadyTenQuestions;

    /**
     * getResult forwards to this getter, so both return the SuccessMsg payload or null.
     */
    public ErrorCountPayload getSuccessMsg() { return successMsg; }

    /** Other name callers use for getSuccessMsg(). */
    public ErrorCountPayload getResult() { return getSuccessMsg(); }
}
