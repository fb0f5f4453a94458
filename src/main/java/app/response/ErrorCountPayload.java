/*
 * A status block of ResponseError entries and a count. getErrors and getDriverAssigned return the
 * same list as getResponseErrors, which is null when the ResponseErrors key is absent.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ErrorCountPayload {
    @SerializedName("ResponseErrors")
    private List<ResponseError> responseErrors = null;
    @SerializedName("Count")
    private Integer count;

    public List<ResponseError> getResponseErrors() {
        return this.responseErrors;
    }

    /*
     * Other names callers use for getResponseErrors().
     */
    public List<ResponseError> getErrors() {
        return getResponseErrors();
    }

    public List<ResponseError> getDriverAssigned() {
        return getResponseErrors();
    }
}
