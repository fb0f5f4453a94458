/*
 * Gson target for the order-settings response. The OrdersSettingsListByAppId array becomes
 * OrderSettings objects, reached through the single getter. The other keys are read into untyped
 * Object fields or the shared status and error block types, and have no accessor here.
 */
package app.ordersettings;

import app.response.ErrorCountBatch;
import app.response.ErrorCountDetails;
import app.response.ErrorCountPayload;
import app.response.ErrorCountReport;
import app.response.ErrorCountResult;
import app.response.ErrorCountStatus;
import app.response.ErrorCountSummary;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderStatusResponse {
    /**
     * Stays null when the key is absent, so a caller indexing the first element must guard against
     * both null and an empty list.
     */
    @SerializedName("OrdersSettingsListByAppId")
    private List<OrderSettings> ordersSettingsListByAppId = null;
    /**
     * Declared as Object so Gson accepts any JSON shape here, producing maps, lists, strings,
     * doubles or booleans.
     */
    @SerializedName("userPermissionLocationByUserIdList")
    private Object userPermissionLocationByUserIdList;
    @SerializedName("UserOrderStatus")
    private Object userOrderStatus;
    @SerializedName("UserRegisterSuccessmessages")
    private ErrorCountReport userRegisterSuccessMessages;
    @SerializedName("SuccessMsg")
    private ErrorCountPayload successMsg;
    @SerializedName("AuthorizationError")
    private ErrorCountStatus authorizationError;
    @SerializedName("ExistPhoneNumber")
    private ErrorCountSummary existPhoneNumber;
    @SerializedName("AlreadyEmailErrorMessages")
    private ErrorCountBatch alreadyEmailErrorMessages;
    @SerializedName("Already10Questions")
    private ErrorCountResult already10Questions;
    @SerializedName("ErrorMessages")
    private ErrorCountDetails errorMessages;

    public List<OrderSettings> getOrdersSettingsListByAppId() {
        return ordersSettingsListByAppId;
    }
}
