/*
 * Holds the reply to an order submission: the seven status blocks shared by the response models,
 * plus the orders list and the restaurant kept as plain Object. Callers reach only the success
 * block, through getSuccessMsg, and then its ResponseError list, where each entry's messages can
 * be read.
 */
package app.restaurant.model;

import app.response.ErrorCountBatch;
import app.response.ErrorCountDetails;
import app.response.ErrorCountPayload;
import app.response.ErrorCountReport;
import app.response.ErrorCountResult;
import app.response.ErrorCountStatus;
import app.response.ErrorCountSummary;

import com.google.gson.annotations.SerializedName;

public class OrderRestaurantResponse {
    @SerializedName("Already10Questions")
    private ErrorCountResult alreadyTenQuestions;
    @SerializedName("AlreadyEmailErrorMessages")
    private ErrorCountBatch alreadyEmailErrorMessages;
    @SerializedName("UserRegisterSuccessmessages")
    private ErrorCountReport userRegisterSuccessMessages;
    @SerializedName("PutRestaurantOrdersList")
    private Object putRestaurantOrdersList;
    @SerializedName("AuthorizationError")
    private ErrorCountStatus authorizationError;
    @SerializedName("ErrorMessages")
    private ErrorCountDetails errorMessages;
    @SerializedName("SuccessMsg")
    private ErrorCountPayload successMsg;
    @SerializedName("ExistPhoneNumber")
    private ErrorCountSummary existPhoneNumber;
    @SerializedName("Restaurant")
    private Object restaurant;

    /**
     * Returns null when the reply has no SuccessMsg key, so callers should check it before calling
     * getResponseErrors.
     */
    public ErrorCountPayload getSuccessMsg() {
        return this.successMsg;
    }

}
