/*
 * Gson target for one order-settings record. Every JSON key maps to a String field, so numbers and
 * booleans arrive as their text and callers must parse them. Only delivery time, food preparation
 * time and taxes by state have getters; the rest is held but not exposed. A key missing from the
 * JSON leaves its field null. Names are matched exactly, so the mixed casing of the keys must be
 * kept.
 */
package app.ordersettings;

import com.google.gson.annotations.SerializedName;

public class OrderSettings {
    /**
     * Identity and ownership keys of the record; all are plain strings with no format check here.
     */
    @SerializedName("Id")
    private String id;

    @SerializedName("Name")
    private String name;

    @SerializedName("EntityType")
    private String entityType;

    @SerializedName("AppId")

    private String appId;

    /**
     * Money and time limits such as MinimumOrder and the delivery time bounds are kept as raw
     * strings. A value like 10.50 stays text until a caller parses it, and an unparsable value is
     * not rejected during deserialization.
     */
    @SerializedName("MinimumOrder")


    private String minimumOrder;

    @SerializedName("Minimumdeliverytime")


    private String minimumDeliveryTime;

    @SerializedName("Maxdeliverytime")


    private String maxDeliveryTime;

    /**
     * This key is all lower case, unlike most of its neighbours. Gson matches SerializedName
     * exactly, so writing SalesTax here would leave the field null.
     */
    @SerializedName("salestax")

    private String salesTax;
    @SerializedName("MileageCharge")


    private String mileageCharge;
    @SerializedName("MinimumDriverFee")

    private String minimumDriverFee;
    @SerializedName("CertainAmount")

    private String certainAmount;
    @SerializedName("ReduceDeliveryTime")

    private String reduceDeliveryTime;
    @SerializedName("WithintheDistance")


    private String withinTheDistance;
    @SerializedName("Subsidizes")


    private String subsidizes;

    /**
     * Timestamps arrive as preformatted strings under keys ending in str; no date parsing happens
     * in this class.
     */
    @SerializedName("LastUpdatedDateTimestr")


    private String lastUpdatedDateTime;
    @SerializedName("CreatedDateTimestr")

    private String createdDateTime;
    @SerializedName("Tracking")

    private String tracking;
    @SerializedName("OtherDeliveryService")


    private String otherDeliveryService;
    @SerializedName("AutoCompleteOrders")

    private String autoCompleteOrders;

    @SerializedName("DeliveryServiceBy")
    private String deliveryServiceBy;
    @SerializedName("time")

    private String time;

    @SerializedName("AdditionalDeliveryTime")



    private String additionalDeliveryTime;

    @SerializedName("CateringNoticeRequiredBefore")


    private String cateringNoticeRequiredBefore;
    @SerializedName("CashOnPickUp")

    private String cashOnPickUp;
    @SerializedName("CashOnDelivery")


    private String cashOnDelivery;
    @SerializedName("CancellationTime")

    private String cancellationTime;

    @SerializedName("AllowCancellation")

    private String allowCancellation;

    @SerializedName("AcceptPickupFoodOrders")


    private String acceptPickupFoodOrders;

    @SerializedName("AcceptDelivery")


    private String acceptDelivery;


    @SerializedName("ProcessingTime")


    private String processingTime;

    @SerializedName("PickUpTextmessage")
    private String pickUpTextMessage;
    @SerializedName("PickUpNotes")

    private String pickUpNotes;

    @SerializedName("PickUpMinimumOrderAmount")
    private String pickUpMinimumOrderAmount;

    @SerializedName("PickupPhone")
    private String pickupPhone;
    @SerializedName("PickupFaxNumber")

    private String pickupFaxNumber;
    @SerializedName("PickupEmailAddress")


    private String pickupEmailAddress;

    @SerializedName("PickupClosedMessage")
    private String pickupClosedMessage;
    @SerializedName("PickupDisablePlatform")
    private String pickupDisablePlatform;
    @SerializedName("PickupButtonName")


    private String pickupButtonName;
    /**
     * The pickupdisabletime and pickupdisabledfor keys are lower case, unlike PickupAvailableDays
     * below. Each name must match its key exactly, or the field stays null.
     */
    @SerializedName("pickupdisabletime")
    private String pickupDisableTime;

    @SerializedName("pickupdisabledfor")
    private String pickupDisabledFor;
    @SerializedName("PickupAvailableDays")

    private String pickupAvailableDays;
    /**
     * The delivery counterparts are also lower-case keys and follow the same exact-match rule.
     */
    @SerializedName("deliverydisabledfor")


    private String deliveryDisabledFor;

    @SerializedName("deliverydisabletime")


    private String deliveryDisableTime;
    @SerializedName("EnableMinAmountCatering")
    private String enableMinAmountCatering;

    @SerializedName("DeliveryWithInMiles")
    private String deliveryWithinMiles;


    /**
     * The Java field name is spelled differently from the JSON key. Only the SerializedName value
     * decides the match, so renaming the field is harmless but editing the key text breaks
     * deserialization of this value.
     */
    @SerializedName("SeperateCateringMenu")


    private String separateCateringMenu;


    @SerializedName("SameSettingsForBoth")
    private String sameSettingsForBoth;

    @SerializedName("ReducePreparationTimeforDelivery")

    private String reducePreparationTimeForDelivery;


    /**
     * As above, the key text differs from the field name and must stay exactly as the server sends
     * it.
     */
    @SerializedName("ReducePraprationTimeforPickup")
    private String reducePreparationTimeForPickup;
    @SerializedName("PostMates")

    private String postMates;

    @SerializedName("OrdersMadeWithIn")
    private String ordersMadeWithin;
    @SerializedName("OrdersMadeUpto")

    private String ordersMadeUpTo;
    @SerializedName("OrderSettingsTimePeriod")
    private String orderSettingsTimePeriod;
    /**
     * Although it is named as a list, this key is declared as String. If the JSON sends an array
     * or object here, Gson throws a JsonSyntaxException instead of filling the field.
     */
    @SerializedName("Ordersettingstimeperiodslist")
    private String orderSettingsTimePeriodsList;
    @SerializedName("OnlineDelivery")

    private String onlineDelivery;

    @SerializedName("OnlinePickUp")

    private String onlinePickUp;
    @SerializedName("MoreItems")

    private String moreItems;
    @SerializedName("MyDrivers")

    private String myDrivers;

    @SerializedName("KioskOrders")

    private String kioskOrders;

    @SerializedName("AppName")

    private String appName;

    @SerializedName("MinAmountForCatering")
    private String minAmountForCatering;

    @SerializedName("LocationId")

    private String locationId;

    @SerializedName("FoodPreparationTime")

    private String foodPreparationTime;

    @SerializedName("FoodPreparationTimeType")




    private String foodPreparationTimeType;
    @SerializedName("DeliveryTextmessage")
    private String deliveryTextMessage;
    @SerializedName("DeliveryTime")

    private String deliveryTime;
    @SerializedName("DeliveryNotes")

    private String deliveryNotes;
    @SerializedName("DeliveryOrders")

    private String deliveryOrders;

    @SerializedName("DeliveryFee")

    private String deliveryFee;
    @SerializedName("DeliveryMinimum")

    private String deliveryMinimum;
    @SerializedName("DeliveryFaxNumber")


    private String deliveryFaxNumber;
    @SerializedName("DisableASAP")
    private String disableAsap;
    @SerializedName("DeliveryEmailAddress")
    private String deliveryEmailAddress;
    /**
     * The deliverytip key, and pickuptip further down, are lower case. Like every other field here
     * they hold text, so a tip amount must be parsed by the reader.
     */
    @SerializedName("deliverytip")

    private String deliveryTip;
    @SerializedName("DeliveryDisablePlatform")
    private String deliveryDisablePlatform;
    @SerializedName("DeliveryClosedMessage")
    private String deliveryClosedMessage;
    @SerializedName("CustomizerDeliveryWording")

    private String customizerDeliveryWording;
    @SerializedName("CustomizerPickUpWording")

    private String customizerPickUpWording;
    @SerializedName("CustomTaxApplicable")

    private String customTaxApplicable;
    @SerializedName("CorporateOrdering")

    private String corporateOrdering;

    @SerializedName("DeliveryPhone")
    private String deliveryPhone;

    @SerializedName("ShippingOrders")

    private String shippingOrders;
    @SerializedName("ShowMenuPrice")

    private String showMenuPrice;
    @SerializedName("CateringOrders")

    private String cateringOrders;

    @SerializedName("CommissionPercentage")


    private String commissionPercentage;
    @SerializedName("pickuptip")
    private String pickupTip;


    @SerializedName("TakeOutOrders")

    private String takeOutOrders;

    @SerializedName("DeliveryAvailableDays")
    private String deliveryAvailableDays;

    @SerializedName("UseZoneDeliveryHours")
    private String useZoneDeliveryHours;

    @SerializedName("DeliveredType")
    private String deliveredType;

    @SerializedName("AllowDeliveryOutsideZones")

    private String allowDeliveryOutsideZones;

    @SerializedName("AllowfutureOrder")
    private String allowFutureOrder;

    @SerializedName("UberRush")
    private String uberRush;

    /**
     * Returns the raw DeliveryTime text, or null when the key was absent; no unit or format is
     * applied here.
     */
    public String getDeliveryTime() {
        return deliveryTime;
    }

    /**
     * Returns the FoodPreparationTime text unchanged. Its unit travels separately in
     * FoodPreparationTimeType, which has no getter.
     */
    public String getFoodPreparationTime() {
        return foodPreparationTime;
    }

    /**
     * Returns the TaxesByState string as received. The field is declared below this method, which
     * both Java and Gson allow because neither depends on declaration order.
     */
    public String getTaxesByState() {
        return taxesByState;
    }

    @SerializedName("TaxesByState")
    private String taxesByState;
    /**
     * Tax label and status complete the tax group but are held without accessors.
     */
    @SerializedName("TaxLabel")

    private String taxLabel;

    @SerializedName("TaxStatus")

    private String taxStatus;

}
