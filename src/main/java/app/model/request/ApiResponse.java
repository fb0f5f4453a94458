package app.model.request;

import app.response.ErrorCountBatch;
import app.response.ErrorCountDetails;
import app.response.ErrorCountPayload;
import app.response.ErrorCountReport;
import app.response.ErrorCountResult;
import app.response.ErrorCountStatus;
import app.response.ErrorCountSummary;

/**
 * Generic server reply holding error and success blocks; only the success message is read, the
 * other fields are parsed but have no getters.
 */
public class ApiResponse {

    @c.d.c.v.b_2("Already10Questions")
    private ErrorCountResult already10Questions;
    @c.d.c.v.b_2("AlreadyEmailErrorMessages")
    private ErrorCountBatch alreadyEmailErrorMessages;
    @c.d.c.v.b_2("AuthorizationError")
    private ErrorCountStatus authorizationError;
    @c.d.c.v.b_2("ErrorMessages")
    private ErrorCountDetails errorMessages;
    @c.d.c.v.b_2("ExistPhoneNumber")
    private ErrorCountSummary existPhoneNumber;
    @c.d.c.v.b_2("SuccessMsg")
    private ErrorCountPayload successMsg;
    @c.d.c.v.b_2("UserRegisterSuccessmessages")
    private ErrorCountReport userRegisterSuccessMessages;
    @c.d.c.v.b_2("PutRestaurantOrdersList")
    private Object putRestaurantOrdersList;
    @c.d.c.v.b_2("Restaurant")
    private Object restaurant;

    public ErrorCountPayload getSuccessMsg() {
        return successMsg;
    }

}
