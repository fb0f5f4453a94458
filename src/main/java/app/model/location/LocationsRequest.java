package app.model.location;

/**
 * Request for the locations a user may access. IncludeTestLocation is sent as a string, not a
 * boolean.
 */
public class LocationsRequest {
    @c.d.c.v.b_2("Action")
    private String action;
    @c.d.c.v.b_2("AppName")
    private String appName;
    @c.d.c.v.b_2("GetAction")
    private String getAction;
    @c.d.c.v.b_2("IncludeTestLocation")
    private String includeTestLocation;
    @c.d.c.v.b_2("UserId")
    private String userId;

    /**
     * The empty constructor leaves every field null.
     */
    public LocationsRequest() {
    }

    public LocationsRequest(String action, String appName, String getAction, String includeTestLocation, String userId) {
        this.action = action;
        this.appName = appName;
        this.getAction = getAction;
        this.includeTestLocation = includeTestLocation;
        this.userId = userId;
    }
}
