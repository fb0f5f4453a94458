/*
 * Body holding one LocationId key. The empty constructor leaves the id null, and Gson omits null
 * fields when writing by default.
 */
package app.ordersettings;

import com.google.gson.annotations.SerializedName;

public class LocationRef {
    @SerializedName("LocationId")
    private String locationId;

    public LocationRef() {

    }

    public LocationRef(String locationId) {
        this.locationId = locationId;
    }

}
