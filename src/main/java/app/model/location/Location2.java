package app.model.location;

/**
 * One location the user may access, as sent by the server. Only the ids and names have getters.
 */
public class Location2 {
    @c.d.c.v.b_2("AppId")
    private String appId;
    @c.d.c.v.b_2("AppName")
    private String appName;
    @c.d.c.v.b_2("City")
    private String city;
    @c.d.c.v.b_2("Country")
    private String country;
    @c.d.c.v.b_2("Id")
    private String id;
    @c.d.c.v.b_2("Latitude")
    private String latitude;
    @c.d.c.v.b_2("Line1")
    private String line1;
    @c.d.c.v.b_2("LocationCount")
    private Integer locationCount;
    @c.d.c.v.b_2("LocationId")
    private String locationId;
    @c.d.c.v.b_2("LocationName")
    private String locationName;
    @c.d.c.v.b_2("Longitude")
    private String longitude;
    @c.d.c.v.b_2("ManageStatus")
    private Boolean manageStatus;
    /**
     * The serialised keys end in "str" with a lowercase s, unlike the field names, so a rename
     * must keep the annotation value.
     */
    @c.d.c.v.b_2("CreatedDateTimestr")
    private String createdDateTime;
    @c.d.c.v.b_2("LastUpdatedDateTimestr")
    private String lastUpdatedDateTime;
    @c.d.c.v.b_2("State")
    private String state;
    @c.d.c.v.b_2("UserChecked")
    private Integer userChecked;
    @c.d.c.v.b_2("UserId")
    private String userId;
    /**
     * Zip is an Object so either a number or a string from the server parses.
     */
    @c.d.c.v.b_2("Zip")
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
