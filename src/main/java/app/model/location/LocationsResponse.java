/*
 * Maps a location lookup reply for Gson. It has the same seven typed status and error fields as
 * ApiResponse, several untyped entries kept as Object, and the location list. Only getLocations
 * exposes data, so the other fields just receive their keys.
 */
package app.model.location;

import com.google.gson.annotations.SerializedName;

import app.response.ErrorCountBatch;
import app.response.ErrorCountDetails;
import app.response.ErrorCountPayload;
import app.response.ErrorCountReport;
import app.response.ErrorCountResult;
import app.response.ErrorCountStatus;
import app.response.ErrorCountSummary;

import java.util.List;

public class LocationsResponse {


    @SerializedName("Already10Questions")
    private ErrorCountResult already10Questions;
    @SerializedName("AlreadyEmailErrorMessages")
    private ErrorCountBatch alreadyEmailErrorMessages;
    @SerializedName("AuthorizationError")
    private ErrorCountStatus authorizationError;
    @SerializedName("ErrorMessages")
    private ErrorCountDetails errorMessages;
    @SerializedName("ExistPhoneNumber")
    private ErrorCountSummary existPhoneNumber;
    @SerializedName("SuccessMsg")
    private ErrorCountPayload successMsg;
    @SerializedName("UserRegisterSuccessmessages")
    private ErrorCountReport userRegisterSuccessMessages;
    @SerializedName("BusinessesforusersList")
    private Object businessesForUsersList;
    @SerializedName("CheckUserLocationAccessByLocationIdList")
    private Object checkUserLocationAccessList;
    @SerializedName("ItemsCount")
    private Integer itemsCount;
    @SerializedName("MenuCategorysandItemsList")
    private Object menuCategoriesAndItemsList;
    @SerializedName("RestaurantTotalCountByFilterList")
    private Object restaurantTotalCountByFilterList;
    @SerializedName("appDetails")
    private Object appDetails;
    /**
     * This annotation still binds to the locations field below despite the blank line, so the
     * "GetUserAccessLocationsByCountryList" array is what fills locations.
     */
    @SerializedName("GetUserAccessLocationsByCountryList")

    private List<Location2> locations = null;

    /**
     * Returns null rather than an empty list when the reply lacks that key or sends null, so
     * callers must check before iterating.
     */
    public List<Location2> getLocations() {
        return locations;
    }

}
