/*
 * Holds one entry of the "RestaurantAppInfoListByLocationId" list as Gson parses it. Every field
 * is a String bound to an exact JSON key, including casings such as "Kidfriendly" and
 * "orderinstruction". Only the commission and convenience fee percentages can be read through
 * getters; the other fields are filled but not exposed. Keys missing from the JSON leave their
 * fields null.
 */
package app.restaurant.info;

import com.google.gson.annotations.SerializedName;

public class RestaurantAppInfo {

    @SerializedName("RestaurantPriority")
    private String restaurantPriority;
    /**
     * The field name differs from the key, and Gson matches only the key.
     */
    @SerializedName("DisplayRestauranInMunchem")
    private String displayRestaurantInPlatform;
    @SerializedName("ReviewsCount")
    private String reviewsCount;
    @SerializedName("ImageData")
    private String imageData;
    @SerializedName("CreatedDateTimestr")
    private String createdDateTimeStr;
    @SerializedName("LastUpdatedDateTimestr")
    private String lastUpdatedDateTimeStr;
    @SerializedName("LocationName")
    private String locationName;
    @SerializedName("PayOnlineTip")
    private String payOnlineTip;
    @SerializedName("couponsApproved")
    private String couponsApproved;
    @SerializedName("AccountNumber")
    private String accountNumber;
    @SerializedName("AllowCouponOrBogo")
    private String allowCouponOrBogo;
    @SerializedName("AllowManualOrders")
    private String allowManualOrders;
    @SerializedName("AppInfoId")
    private String appInfoId;
    @SerializedName("AppName")
    private String appName;
    @SerializedName("AppRatings")
    private String appRatings;
    @SerializedName("AwardRewards")
    private String awardRewards;
    @SerializedName("Bank")
    private String bank;
    @SerializedName("CommissionPercentage")
    private String commissionPercentage;
    /**
     * This sits beside the percentage but has no getter, so readers of getCommissionPercentage get
     * the number text without its type.
     */
    @SerializedName("CommissionType")
    private String commissionType;
    /**
     * This is a separate key from "ConvenienceFeePercentage" below, and
     * getConvenienceFeePercentage reads only the latter.
     */
    @SerializedName("ConvenienceFeePercentagejson")
    private String convenienceFeePercentageJson;
    @SerializedName("ConvenienceFeePercentage")
    private String convenienceFeePercentage;
    @SerializedName("ConvenienceType")
    private String convenienceType;
    @SerializedName("Pickup")
    private String pickup;
    @SerializedName("CreditCards")
    private String creditCards;
    @SerializedName("CuisineTypeId")
    private String cuisineTypeId;
    @SerializedName("CuisineTypeName")
    private String cuisineTypeName;
    @SerializedName("ContractReceived")
    private String contractReceived;
    @SerializedName("Wifiavailable")
    private String wifiAvailable;
    @SerializedName("DeliveryOnlinePayments")
    private String deliveryOnlinePayments;
    @SerializedName("EnableFraudCheck")
    private String enableFraudCheck;
    @SerializedName("CustomizeWording")
    private String customizeWording;
    @SerializedName("ThirdPartyDeliveryAvailability")
    private String thirdPartyDeliveryAvailability;
    @SerializedName("ContractDocuments")
    private String contractDocuments;
    @SerializedName("Kidfriendly")
    private String kidFriendly;
    @SerializedName("CustomerSupportTo")
    private String customerSupportTo;
    @SerializedName("Delivery")
    private String delivery;
    @SerializedName("Currency")
    private String currency;
    @SerializedName("RestaurantNumber")
    private String restaurantNumber;
    @SerializedName("FilePath")
    private String filePath;
    @SerializedName("InPersonPayments")
    private String inPersonPayments;
    @SerializedName("OrderNotes")
    private String orderNotes;
    @SerializedName("RoutingNumber")
    private String routingNumber;
    @SerializedName("orderinstruction")
    private String orderInstruction;
    @SerializedName("OnlinePayments")
    private String onlinePayments;
    @SerializedName("Waiterservice")
    private String waiterService;
    @SerializedName("PaypalAccount")
    private String paypalAccount;
    @SerializedName("SubmissionNotes")
    private String submissionNotes;
    @SerializedName("URLName")
    private String urlName;
    @SerializedName("PriceRange")
    private String priceRange;

    /**
     * Returns raw text: a JSON 10 becomes "10" and 2.5 becomes "2.5". Callers parse it and must
     * handle null when the key is missing.
     */
    public String getCommissionPercentage() {
        return commissionPercentage;
    }

    /**
     * Returns the plain "ConvenienceFeePercentage" text, not the "json" variant, with the same
     * parsing and null rules as the commission getter.
     */
    public String getConvenienceFeePercentage() {
        return convenienceFeePercentage;
    }
}
