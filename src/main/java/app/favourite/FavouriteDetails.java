/*
 * Gson target for a favourites response. The FavouriteDetailsList array becomes a list of
 * FavouriteInfo, and the status and error blocks beside it are read into their own types. Only the
 * list has an accessor.
 */
package app.favourite;

import app.response.ErrorCountBatch;
import app.response.ErrorCountDetails;
import app.response.ErrorCountPayload;
import app.response.ErrorCountReport;
import app.response.ErrorCountResult;
import app.response.ErrorCountStatus;
import app.response.ErrorCountSummary;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavouriteDetails {
    /**
     * Left null when the response has no FavouriteDetailsList key, so callers of
     * getFavouriteDetailsList must check for null before iterating.
     */
    @SerializedName("FavouriteDetailsList")
    private List<FavouriteInfo> favouriteDetailsList = null;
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

    public List<FavouriteInfo> getFavouriteDetailsList() {
        return favouriteDetailsList;
    }
}
