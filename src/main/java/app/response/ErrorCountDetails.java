/*
 * A status block of ResponseError entries and a count; the getter returns null when ResponseErrors
 * is absent.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ErrorCountDetails {
    @SerializedName("ResponseErrors")
    private List<ResponseError> responseErrors = null;
    @SerializedName("Count")
    private Integer count;

    public List<ResponseError> getResponseErrors() {
        return this.responseErrors;
    }
}
