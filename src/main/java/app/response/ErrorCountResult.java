/*
 * A status block of ResponseError entries plus their count, read by Gson and declaring no
 * accessors.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ErrorCountResult {
    @SerializedName("ResponseErrors")
    private List<ResponseError> responseErrors = null;
    @SerializedName("Count")
    private Integer count;

}
