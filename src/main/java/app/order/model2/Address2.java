/*
 * Holds an address that Gson reads from capitalised JSON keys, with latitude and longitude kept as
 * text. getAddress delegates to getLine1, so both always return the same value.
 */
package app.order.model2;

import com.google.gson.annotations.SerializedName;

public class Address2 {
    @SerializedName("Line1")     private String line1;
    @SerializedName("City")      private String city;
    @SerializedName("Line2")     private String line2;
    @SerializedName("State")     private String state;

    /**
     * Coordinates stay as strings and are not parsed here.
     */
    @SerializedName("Latitude")   private String latitude;
    @SerializedName("Country")    private String country;
    @SerializedName("Longitude")  private String longitude;
    @SerializedName("Zip")        private String zip;

    public String getCity() { return city; }
    public String getLine1() { return line1; }
    public String getLine2() { return line2; }
    public String getState() { return state; }

    public String getZip() { return zip; }

    /** Other name callers use for getLine1(). */
    public String getAddress() { return getLine1(); }
}
