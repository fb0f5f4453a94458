/*
 * Holds a customer-data response: the same seven status blocks as the other response models, a
 * user id, and many lists kept as plain Object. Callers read only the error block and the success
 * block through the two getters, then each block's ResponseError list. Gson matches each
 * SerializedName key exactly, so any key spelled differently from its field name must stay exactly
 * as the server sends it.
 */
package app.request.model;

import app.response.ErrorCountBatch;
import app.response.ErrorCountDetails;
import app.response.ErrorCountPayload;
import app.response.ErrorCountReport;
import app.response.ErrorCountResult;
import app.response.ErrorCountStatus;
import app.response.ErrorCountSummary;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerDataRequest {
    @SerializedName("AlreadyEmailErrorMessages")
    private ErrorCountBatch alreadyEmailErrorMessages;
    @SerializedName("Already10Questions")
    private ErrorCountResult alreadyTenQuestions;
    @SerializedName("UserRegisterSuccessmessages")
    private ErrorCountReport userRegisterSuccessMessages;
    /**
     * The elements of this list, like the fields typed Object below, take whatever shape Gson's
     * default handling gives: a String, a Double for numbers, a Boolean, a List for arrays, a map
     * for objects, or null.
     */
    @SerializedName("UserCodeList")
    private List<Object> userCodeList = null;
    @SerializedName("AuthorizationError")
    private ErrorCountStatus authorizationError;
    @SerializedName("UserContactDetailsList")
    private Object userContactDetailsList;
    @SerializedName("CustomerDetailsList")
    private Object customerDetailsList;
    @SerializedName("ErrorMessages")
    private ErrorCountDetails errorMessages;
    @SerializedName("AllRestaurantManageCustomersList")
    private Object allRestaurantManageCustomersList;
    @SerializedName("RestaurantEmailSettingsList")
    private Object restaurantEmailSettingsList;
    @SerializedName("SuccessMsg")
    private ErrorCountPayload successMsg;
    @SerializedName("ExistPhoneNumber")
    private ErrorCountSummary existPhoneNumber;
    @SerializedName("UserExistedAddressesList")
    private Object userExistedAddressesList;
    @SerializedName("ExistCustomerList")
    private Object existCustomerList;
    @SerializedName("EmailandTextSubscribersList")
    private Object emailAndTextSubscribersList;
    @SerializedName("RestauarantEmailPreferences")
    private Object restaurantEmailPreferences;
    @SerializedName("UserId")
    private String userId;
    @SerializedName("TextClubList")
    private Object textClubList;
    @SerializedName("OTPCode")
    private Object otpCode;
    @SerializedName("TwillioSettingsList")
    private Object twilioSettingsList;

    public ErrorCountDetails getErrorMessages() {
        return errorMessages;
    }

    public ErrorCountPayload getSuccessMsg() {
        return this.successMsg;
    }
}
