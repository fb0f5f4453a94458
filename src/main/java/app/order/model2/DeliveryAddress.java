/*
 * Holds an order's delivery address as bound by Gson, every part a String that stays null when its
 * key is absent.
 */
package app.order.model2;

import com.google.gson.annotations.SerializedName;

/**
 * Delivery address. Unlike Address2, it has DoorNo and LandMark, and no coordinates.
 */
public class DeliveryAddress {
    @SerializedName("Line1")       private String line1;
    @SerializedName("City")        private String city;
    @SerializedName("Line2")       private String line2;
    @SerializedName("State")       private String state;
    @SerializedName("Zip")         private String zip;
    /**
     * DoorNo and LandMark are keys bound here but not in Address2.
     */
    @SerializedName("DoorNo")      private String doorNo;
    @SerializedName("LandMark")    private String landMark;
    @SerializedName("Country")     private String country;


    public String getCity() { return city; }
    public String getDoorNo() { return doorNo; }
    public String getLandMark() { return landMark; }
    public String getLine1() { return line1; }
    public String getLine2() { return line2; }
    public String getState() { return state; }
    public String getZip() { return zip; }
    public String getCountry() { return country; }

    /*
     * Other names callers use for the getters above.
     */
    public String getStreet() { return getLine1(); }
    /**
     * getStreet, getPostalCode and getAddressLine2 go through getLine1, getZip and getLine2 rather
     * than the fields, so any change to those getters carries over to the aliases.
     */
    public String getPostalCode() { return getZip(); }
    public String getAddressLine2() { return getLine2(); }
}
