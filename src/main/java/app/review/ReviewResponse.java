/*
 * Gson target for a review response. The GetURLS array becomes OrderReview entries, reached
 * through getReviewUrls, while the status, error and untyped Object keys are read but not exposed.
 */
package app.review;

import app.response.ErrorCountBatch;
import app.response.ErrorCountDetails;
import app.response.ErrorCountPayload;
import app.response.ErrorCountReport;
import app.response.ErrorCountResult;
import app.response.ErrorCountStatus;
import app.response.ErrorCountSummary;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReviewResponse {
    /**
     * The Java field name differs from the GetURLS key. Gson uses only the annotation, so the key
     * text is what must match, and the list stays null when that key is absent.
     */
    @SerializedName("GetURLS")
    private List<OrderReview> reviewUrls = null;
    @SerializedName("UserRegisterSuccessmessages")
    private ErrorCountReport userRegisterSuccessMessages;
    @SerializedName("SuccessMsg")
    private ErrorCountPayload successMsg;
    @SerializedName("UserOrderStatus")
    private Object userOrderStatus;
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
    @SerializedName("userPermissionLocationByUserIdList")
    private Object userPermissionLocationByUserIdList;


    public List<OrderReview> getReviewUrls() {
        return reviewUrls;
    }

}
