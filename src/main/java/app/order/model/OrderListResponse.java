/*
 * Top-level JSON reply that Gson parses. Orders under "GetOrderedList" become OrderDetails, and
 * claim status entries become OrderTimeline. The message and error keys each map to their own type
 * and, like the two Object fields, have no getter here.
 */
package app.order.model;

import app.response.ErrorCountBatch;
import app.response.ErrorCountDetails;
import app.response.ErrorCountPayload;
import app.response.ErrorCountReport;
import app.response.ErrorCountResult;
import app.response.ErrorCountStatus;
import app.response.ErrorCountSummary;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderListResponse {
    @SerializedName("UserRegisterSuccessmessages")
    private ErrorCountReport userRegisterSuccessMessages;
    @SerializedName("Already10Questions")
    private ErrorCountResult already10Questions;
    @SerializedName("AlreadyEmailErrorMessages")
    private ErrorCountBatch alreadyEmailErrorMessages;
    @SerializedName("AuthorizationError")
    private ErrorCountStatus authorizationError;
    @SerializedName("ExistPhoneNumber")
    private ErrorCountSummary existPhoneNumber;
    @SerializedName("SuccessMsg")
    private ErrorCountPayload successMsg;
    @SerializedName("ErrorMessages")
    private ErrorCountDetails errorMessages;
    /**
     * The explicit null equals the default, and Gson replaces it only when the key is present. An
     * absent list therefore reaches callers as null, not empty.
     */
    @SerializedName("GetOrderedList")
    private List<OrderDetails> orderedList = null;
    @SerializedName("orderClaimStatusByOrderId")
    private List<OrderTimeline> orderClaimStatusByOrderIdList = null;
    /**
     * Declared as Object, so Gson fills it with maps, lists, strings, booleans or Doubles,
     * following the JSON shape.
     */
    @SerializedName("UserOrderStatus")
    private Object userOrderStatus;
    @SerializedName("userPermissionLocationByUserIdList")
    private Object userPermissionLocationByUserIdList;

    public List<OrderDetails> getOrderedList() {
        return orderedList;
    }

    public List<OrderTimeline> getOrderClaimStatusByOrderIdList() {
        return orderClaimStatusByOrderIdList;
    }
}
