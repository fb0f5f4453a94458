/*
 * One entry inside a status block: one string each for the authorization error, the error message
 * and the success message, plus several fields kept as plain Object. Any field is null when its
 * key is missing. Callers read the three string fields, and getMessage returns the same value as
 * getSuccessMsg.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

public class ResponseError {
    @SerializedName("Already10Questions")
    private Object alreadyTenQuestions;
    @SerializedName("AuthorizationError")
    private String authorizationError;
    @SerializedName("CaseNo")
    private Object caseNo;
    @SerializedName("AlreadyEmailErrorMessage")
    private Object alreadyEmailErrorMessage;
    @SerializedName("ErrorMessage")
    private String errorMessage;
    @SerializedName("SuccessMsg")
    private String successMsg;
    @SerializedName("UserRegisterSuccessMsg")
    private Object userRegisterSuccessMsg;

    public String getAuthorizationError() {
        return this.authorizationError;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getSuccessMsg() {
        return this.successMsg;
    }

    /** Other name callers use for getSuccessMsg(). */
    public String getMessage() {
        return getSuccessMsg();
    }
}
