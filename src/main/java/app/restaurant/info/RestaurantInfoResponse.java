/*
 * Top-level JSON reply that Gson parses. Its one getter returns the list under
 * "RestaurantAppInfoListByLocationId" as RestaurantAppInfo objects, and the other keys are filled
 * but not exposed.
 */
package app.restaurant.info;

import app.response.ErrorCountBatch;
import app.response.ErrorCountDetails;
import app.response.ErrorCountPayload;
import app.response.ErrorCountReport;
import app.response.ErrorCountResult;
import app.response.ErrorCountStatus;
import app.response.ErrorCountSummary;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RestaurantInfoResponse {

    @SerializedName("CustomTaxes")
    private Object customTaxes;
    @SerializedName("customOrderType")
    private Object customOrderType;
    @SerializedName("Status")
    private Object status;
    @SerializedName("SignifydDetailsList")
    private Object signifydDetailsList;
    /**
     * Boxed, so an absent count stays null instead of 0; a fractional JSON number here makes Gson
     * fail.
     */
    @SerializedName("FutureOrdersCount")
    private Integer futureOrdersCount;
    @SerializedName("RestaurantAppInfoListByLocationId")
    private List<RestaurantAppInfo> restaurantAppInfoListByLocationId = null;
    @SerializedName("Already10Questions")
    private ErrorCountResult already10Questions;
    @SerializedName("AlreadyEmailErrorMessages")
    private ErrorCountBatch alreadyEmailErrorMessages;
    @SerializedName("UserRegisterSuccessmessages")
    private ErrorCountReport userRegisterSuccessMessages;
    @SerializedName("ExistPhoneNumber")
    private ErrorCountSummary existPhoneNumber;
    @SerializedName("SuccessMsg")
    private ErrorCountPayload successMsg;
    @SerializedName("ErrorMessages")
    private ErrorCountDetails errorMessages;
    @SerializedName("AuthorizationError")
    private ErrorCountStatus authorizationError;

    /**
     * The getter name drops the field's "ByLocationId" suffix. It returns null, not an empty list,
     * when the key is absent.
     */
    public List<RestaurantAppInfo> getRestaurantAppInfoList() {
        return restaurantAppInfoListByLocationId;
    }
}
