/*
 * Wraps a JSON response whose main payload is a list of OrderDetails under
 * "RestaurantOrdersListByLocationId", alongside status and message objects typed with the
 * app.response classes. Fields typed Object receive whatever Gson builds for untyped JSON, such as
 * maps, lists, strings or doubles. It uses the same keys as OrderListResponse but reads
 * "FutureOrdersCount" as text.
 */
package app.orders.model;

import app.response.ErrorCountBatch;
import app.response.ErrorCountDetails;
import app.response.ErrorCountPayload;
import app.response.ErrorCountReport;
import app.response.ErrorCountResult;
import app.response.ErrorCountStatus;
import app.response.ErrorCountSummary;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderSummaryResponse
{
  @SerializedName("Already10Questions")
    private ErrorCountResult alreadyTenQuestions;
    @SerializedName("AlreadyEmailErrorMessages")
    private ErrorCountBatch alreadyEmailErrorMessages;
    @SerializedName("AuthorizationError")
    private ErrorCountStatus authorizationError;
    @SerializedName("CustomTaxes")
    private Object customTaxes;
     @SerializedName("FutureOrdersCount")
    private String futureOrdersCount;
    @SerializedName("ErrorMessages")
    private ErrorCountDetails errorMessages;
    @SerializedName("ExistPhoneNumber")
    private ErrorCountSummary existPhoneNumber;
    @SerializedName("SignifydDetailsList")
    private Object signifydDetailsList;
    @SerializedName("Status")
    private Object status;
    @SerializedName("SuccessMsg")
    private ErrorCountPayload successMsg;
    @SerializedName("UserRegisterSuccessmessages")
    private ErrorCountReport userRegisterSuccessMessages;
    @SerializedName("customOrderType")
    private Object customOrderType;
    /**
     * Starts null and stays null when the key is missing, so callers must check before iterating.
     */
    @SerializedName("RestaurantOrdersListByLocationId")
    private List<OrderDetails> restaurantOrdersListByLocationId = null;

    /**
     * Returns the raw "FutureOrdersCount" text rather than ErrorMessages or any other error
     * object. It returns null when that key is absent.
     */
    public String getResponseErrors() {

        return futureOrdersCount;
    }

    public List<OrderDetails> getRestaurantOrdersListByLocationId() {
        return restaurantOrdersListByLocationId;
    }
}
