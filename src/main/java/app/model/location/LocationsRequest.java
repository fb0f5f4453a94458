/*
 * Carries the parameters of a location lookup as a Gson-serialized body, with each field written
 * under its annotated key.
 */
package app.model.location;

import com.google.gson.annotations.SerializedName;

public class LocationsRequest {
    @SerializedName("Action")
    private String action;
    @SerializedName("AppName")
    private String appName;
    @SerializedName("GetAction")
    private String getAction;
    @SerializedName("IncludeTestLocation")
    private String includeTestLocation;
    @SerializedName("UserId")
    private String userId;

    /**
     * Leaves every field null, and Gson's default settings omit null fields, so serializing this
     * instance yields an empty JSON object.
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
