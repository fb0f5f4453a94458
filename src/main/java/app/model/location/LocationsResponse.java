package app.model.location;

import app.response.ErrorCountBatch;
import app.response.ErrorCountDetails;
import app.response.ErrorCountPayload;
import app.response.ErrorCountReport;
import app.response.ErrorCountResult;
import app.response.ErrorCountStatus;
import app.response.ErrorCountSummary;

import java.util.List;

/**
 * Reply for the locations request. The error and status blocks share their shape with ApiResponse;
 * only the location list is exposed.
 */
public class LocationsResponse {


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
    @c.d.c.v.b_2("BusinessesforusersList")
    private Object businessesForUsersList;
    @c.d.c.v.b_2("CheckUserLocationAccessByLocationIdList")
    private Object checkUserLocationAccessList;
    @c.d.c.v.b_2("ItemsCount")
    private Integer itemsCount;
    @c.d.c.v.b_2("MenuCategorysandItemsList")
    private Object menuCategoriesAndItemsList;
    @c.d.c.v.b_2("RestaurantTotalCountByFilterList")
    private Object restaurantTotalCountByFilterList;
    @c.d.c.v.b_2("appDetails")
    private Object appDetails;
    /**
     * The location list arrives under the "GetUserAccessLocationsByCountryList" key. It stays null
     * when that key is absent, so callers must check for null before use.
     */
    @c.d.c.v.b_2("GetUserAccessLocationsByCountryList")

    private List<Location2> locations = null;

    public List<Location2> getLocations() {
        return locations;
    }

}
