/*
 * Holds one address that Gson fills from a JSON object, with each private field bound to the exact
 * key in its @SerializedName. No setter or constructor takes values, so fields are set only by
 * deserialization. Only city, first line, state and zip can be read back. Any key absent from the
 * JSON leaves its field null.
 */
package app.order.model;

import com.google.gson.annotations.SerializedName;

public class AddressInfo {
    /**
     * Gson matches keys case for case, so the lowercase "str" ending must stay as written.
     */
    @SerializedName("CreatedDateTimestr")
    private String createdDateTimeStr;
    @SerializedName("LastUpdatedDateTimestr")
    private String lastUpdatedDateTimeStr;
    @SerializedName("AddressType")
    private String addressType;
    @SerializedName("City")
    private String city;
    @SerializedName("Country")
    private String country;
    @SerializedName("DoorNo")
    private String doorNo;
    @SerializedName("LandMark")
    private String landmark;
    @SerializedName("Latitude")
    private String latitude;
    @SerializedName("Line1")
    private String line1;
    @SerializedName("Line2")
    private String line2;
    @SerializedName("Longitude")
    private String longitude;
    @SerializedName("NearBy")
    private String nearBy;
    @SerializedName("Miles")
    private String miles;
    @SerializedName("Status")
    private String status;
    @SerializedName("contact")
    private String contact;
    @SerializedName("contact1")
    private String contact1;
    @SerializedName("email")
    private String email;
    @SerializedName("locid")
    private String locationId;
    @SerializedName("State")
    private String state;
    @SerializedName("Zip")
    private String zip;

    public String getCity() {
        return city;
    }

    public String getLine1() {
        return line1;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }
}
