/*
 * Describes one address as Gson reads it from JSON. Each field is bound by @SerializedName to an
 * exact, case-sensitive key, so the key "CreatedDateTimestr" fills createdDateTimeStr even though
 * the two spellings differ. Every value, coordinates and distance included, is held as a String,
 * and nothing is parsed or checked here. Only city, line1, state and zip have getters, and the
 * class has no setters.
 */
package app.orders.model;

import com.google.gson.annotations.SerializedName;

public class Address2
{
         @SerializedName("AddressType")
           private String addressType;
         @SerializedName("City")
           private String city;
         @SerializedName("Country")
           private String country;
         @SerializedName("DoorNo")
           private String doorNo;
         /**
          * Latitude and Longitude stay as text, so a caller that needs numbers must parse them and
          * handle null, which Gson leaves when the key is missing.
          */
         @SerializedName("Latitude")
           private String latitude;
         @SerializedName("LandMark")
           private String landMark;
         @SerializedName("Longitude")
           private String longitude;
         @SerializedName("Line1")
           private String line1;
         @SerializedName("Line2")
           private String line2;
         @SerializedName("NearBy")
           private String nearBy;
         @SerializedName("Miles")
           private String miles;
         @SerializedName("State")
           private String state;
         @SerializedName("Zip")
           private String zip;
         @SerializedName("CreatedDateTimestr")
           private String createdDateTimeStr;
         @SerializedName("LastUpdatedDateTimestr")
           private String lastUpdatedDateTimeStr;
         @SerializedName("Status")
           private String status;
         @SerializedName("contact")
           private String contact;
         @SerializedName("email")
           private String email;
         @SerializedName("locid")
           private String locationId;
         @SerializedName("contact1")
           private String contact1;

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
