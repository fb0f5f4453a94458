/*
 * Gson body holding one "LocationId"; when built empty, the null id is omitted by default.
 */
package app.restaurant.info;

import com.google.gson.annotations.SerializedName;

public class LocationRequest2 {

    @SerializedName("LocationId")
    private String locationId;

    public LocationRequest2(){}

    public LocationRequest2(String locationId) {
        this.locationId = locationId;
    }
}
