/*
 * Holds one location entry filled by Gson, each field read from the JSON key in its annotation
 * rather than from the field name. Only the app and location identifiers and names have getters;
 * the other fields are set by reflection and never read in these files.
 */
package app.model.location;

import com.google.gson.annotations.SerializedName;

public class Location2 {
    @SerializedName("AppId")
    private String appId;
    @SerializedName("AppName")
    private String appName;
    @SerializedName("City")
    private String city;
    @SerializedName("Country")
    private String country;
    @SerializedName("Id")
    private String id;
    @SerializedName("Latitude")
    private String latitude;
    @SerializedName("Line1")
    private String line1;
    @SerializedName("LocationCount")
    private Integer locationCount;
    @SerializedName("LocationId")
    private String locationId;
    @SerializedName("LocationName")
    private String locationName;
    @SerializedName("Longitude")
    private String longitude;
    @SerializedName("ManageStatus")
    private Boolean manageStatus;
    @SerializedName("CreatedDateTimestr")
    private String createdDateTime;
    @SerializedName("LastUpdatedDateTimestr")
    private String lastUpdatedDateTime;
    @SerializedName("State")
    private String state;
    @SerializedName("UserChecked")
    private Integer userChecked;
    @SerializedName("UserId")
    private String userId;
    /**
     * Typed Object, so Gson picks the value's type from the JSON: a String for text, a Double for
     * any number, or a map for a nested object.
     */
    @SerializedName("Zip")
    private Object zip;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }

}
