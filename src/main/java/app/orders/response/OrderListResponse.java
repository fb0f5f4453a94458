/*
 * Wraps a JSON response that carries a list of OrderDetails under
 * "RestaurantOrdersListByLocationId", alongside status and message objects typed from
 * app.response. Only the list has a getter.
 */
package app.orders.response;

import app.orders.model.OrderDetails;
import app.response.ErrorCountBatch;
import app.response.ErrorCountDetails;
import app.response.ErrorCountPayload;
import app.response.ErrorCountReport;
import app.response.ErrorCountResult;
import app.response.ErrorCountStatus;
import app.response.ErrorCountSummary;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderListResponse
{
  @SerializedName("Already10Questions")
    private ErrorCountResult alreadyTenQuestions;
    @SerializedName("AlreadyEmailErrorMessages")
    private ErrorCountBatch alreadyEmailErrorMessages;
    @SerializedName("AuthorizationError")
    private ErrorCountStatus authorizationError;
    @SerializedName("CustomTaxes")
    private Object customTaxes;
     /**
      * This field is an Integer, so Gson must read a whole number here. 3 or "3" parses, while 3.5
      * or "abc" fails the parse. A missing key leaves null, which throws if it is unboxed to int.
      */
     @SerializedName("FutureOrdersCount")
    private Integer futureOrdersCount;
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
     * Null until Gson finds this key, and null again if the JSON value is null, so callers must
     * check before iterating.
     */
    @SerializedName("RestaurantOrdersListByLocationId")
    private List<OrderDetails> restaurantOrdersListByLocationId = null;


    public List<OrderDetails> getRestaurantOrdersListByLocationId() {
        return restaurantOrdersListByLocationId;
    }
}
