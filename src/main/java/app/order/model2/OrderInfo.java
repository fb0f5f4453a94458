/*
 * Holds one parsed order response: seven status blocks, each a list of ResponseError entries with
 * a count, plus the order lines, an order status, a location value and the claim timeline. Gson
 * fills each field from its SerializedName key, matched exactly and with case. Callers reach only
 * the order lines and the claim timeline, through the two getters.
 */
package app.order.model2;

import app.response.ErrorCountBatch;
import app.response.ErrorCountDetails;
import app.response.ErrorCountPayload;
import app.response.ErrorCountReport;
import app.response.ErrorCountResult;
import app.response.ErrorCountStatus;
import app.response.ErrorCountSummary;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderInfo {
    @SerializedName("Already10Questions")
    private ErrorCountResult alreadyTenQuestions;
    @SerializedName("AlreadyEmailErrorMessages")
    private ErrorCountBatch alreadyEmailErrorMessages;
    @SerializedName("AuthorizationError")
    private ErrorCountStatus authorizationError;
    @SerializedName("ErrorMessages")
    private ErrorCountDetails errorMessages;
    @SerializedName("ExistPhoneNumber")
    private ErrorCountSummary existPhoneNumber;
    @SerializedName("SuccessMsg")
    private ErrorCountPayload successMessage;
    @SerializedName("UserRegisterSuccessmessages")
    private ErrorCountReport userRegisterSuccessMessages;
    @SerializedName("OrderDetailsList")
    private List<OrderDetails> orderDetailsList = null;
    @SerializedName("UserOrderStatus")
    private String userOrderStatus;
    @SerializedName("userPermissionLocationByUserIdList")
    private String userPermissionLocationIds;
    @SerializedName("orderClaimStatusByOrderId")
    private List<OrderTimelineDetail> orderClaimStatusList = null;

    public List<OrderTimelineDetail> getOrderClaimStatusList() {
        return orderClaimStatusList;
    }

    public List<OrderDetails> getOrderDetailsList() {
        return orderDetailsList;
    }
}
