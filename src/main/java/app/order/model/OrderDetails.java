/*
 * Maps one order record from a JSON object through Gson, with each field bound by @SerializedName
 * to a key that must match exactly, including case. Every value except the address is a String,
 * amounts and counts included. The address is the single nested object and becomes an AddressInfo.
 * Getters sit among the field declarations, and their position has no effect on mapping. Only a
 * few fields have getters, and the alias getters at the end delegate to them, so changing a base
 * getter changes its alias too. Absent keys leave fields null, so any getter can return null.
 */
package app.order.model;

import com.google.gson.annotations.SerializedName;

public class OrderDetails {

    /**
     * Read by getLocationId; getRestaurantLocation reads "LocationName" instead, not this id.
     */
    @SerializedName("LocationId")
    private String locationId;

    /**
     * Returns the raw "MileageCharge" text. Callers wanting a number must parse it and handle null
     * when the key is absent. The getter can sit above its field because field order inside a
     * class does not matter to Java or Gson.
     */
    public String getMileageCharge() {
        return mileageCharge;
    }

    /**
     * Miles and charge come from separate keys, and only the charge has a getter.
     */
    @SerializedName("MileageMiles")
    private String mileageMiles;
    @SerializedName("MileageCharge")
    private String mileageCharge;
    @SerializedName("TransactionId")
    private String transactionId;
    @SerializedName("Note")
    private String note;
    @SerializedName("SignatureImage")
    private String signatureImage;
    @SerializedName("DeliveryDateString")
    private String deliveryDateString;
    @SerializedName("ChargeperDelivery")
    private String chargePerDelivery;
    @SerializedName("CompanyCategoryName")
    private String companyCategoryName;
    @SerializedName("CompanyCity")
    private String companyCity;
    @SerializedName("MarkupFee")
    private String markupFee;
    /**
     * The Java name differs from the JSON key. Gson matches on the annotation, so renaming the
     * field is harmless, but editing the annotation breaks the mapping.
     */
    @SerializedName("MunchemOrdersCount")
    private String platformOrdersCount;
    @SerializedName("PromotionCode")
    private String promotionCode;
    @SerializedName("PromotionCodeType")
    private String promotionCodeType;
    @SerializedName("PromotionType")
    private String promotionType;
    @SerializedName("NoOfGuests")
    private String noOfGuests;
    @SerializedName("CompanyCountry")
    private String companyCountry;
    @SerializedName("Platforms")
    private String platforms;
    @SerializedName("TimePeriodId")
    private String timePeriodId;
    /**
     * The key is "CreatedDatestr", which is distinct from "CreatedDateTimestr" further down.
     * getCreatedDateStr and getOrderDateTime both return this one.
     */
    @SerializedName("CreatedDatestr")
    private String createdDateStr;
    @SerializedName("HourlyFee")
    private String hourlyFee;
    @SerializedName("ContactNumber2")
    private String contactNumber2;
    @SerializedName("Category")
    private String category;
    @SerializedName("InvestigationState")
    private String investigationState;
    @SerializedName("PromoCodesList")
    private String promoCodesList;
    @SerializedName("DisplayWeight")
    private String displayWeight;
    @SerializedName("CompanyZip")
    private String companyZip;
    @SerializedName("Quantity")
    private String quantity;
    @SerializedName("InPersonPayment")
    private String inPersonPayment;
    @SerializedName("CompanyState")
    private String companyState;
    @SerializedName("MemberId")
    private String memberId;
    /**
     * Uses the same JSON key that GenerateIdRequest writes.
     */
    @SerializedName("GenerateId")
    private String generateId;
    @SerializedName("Currency")
    private String currency;
    @SerializedName("TaxesByOrder")
    private String taxesByOrder;
    @SerializedName("PaymentMode")
    private String paymentMode;
    @SerializedName("ItemWeight")
    private String itemWeight;
    @SerializedName("ReturnCustomers")
    private String returnCustomers;
    /**
     * This key starts lowercase, unlike most here, and must stay that way for Gson to match it.
     */
    @SerializedName("orderClaimStatus")
    private String orderClaimStatus;
    @SerializedName("PreferredEmails")
    private String preferredEmails;
    @SerializedName("OnlinePaymentType")
    private String onlinePaymentType;
    /**
     * The key text is matched character for character, so keep it exactly as the JSON sends it.
     */
    @SerializedName("DeliverFeeandMileageChage")
    private String deliveryFeeAndMileageCharge;
    @SerializedName("AssignedBy")
    private String assignedBy;
    @SerializedName("CompanyLine2")
    private String companyLine2;
    @SerializedName("Name")
    private String name;
    @SerializedName("BillingAddressId")
    private String billingAddressId;
    @SerializedName("DeliveryPercentAmount")
    private String deliveryPercentAmount;
    @SerializedName("Price")
    private String price;
    @SerializedName("Time")
    private String time;
    @SerializedName("UserEmail")
    private String userEmail;
    @SerializedName("KioskDeviceId")
    private String kioskDeviceId;
    @SerializedName("NewOrderId")
    private String newOrderId;
    @SerializedName("Item")
    private String item;
    @SerializedName("CompanyId")
    private String companyId;
    @SerializedName("LocationName")
    private String locationName;
    @SerializedName("FailureReason")
    private String failureReason;
    @SerializedName("WorkingHours")
    private String workingHours;
    @SerializedName("FBOrdersCount")
    private String fbOrdersCount;
    @SerializedName("WebsiteOrdersCount")
    private String websiteOrdersCount;
    @SerializedName("CardHoldersName")
    private String cardHoldersName;
    @SerializedName("ItemState")
    private String itemState;
    @SerializedName("BillingAddress")
    private String billingAddress;
    @SerializedName("UserReview")
    private String userReview;
    @SerializedName("CardNumber")
    private String cardNumber;
    @SerializedName("VIPStatus")
    private String vipStatus;
    @SerializedName("DeliveryFee")
    private String deliveryFee;
    @SerializedName("CreateTime")
    private String createTime;
    @SerializedName("DeliveryServiceBy")
    private String deliveryServiceBy;
    @SerializedName("CustomerEmail")
    private String customerEmail;
    @SerializedName("CustomerName")
    private String customerName;
    @SerializedName("CustomerPhoneNumber")
    private String customerPhoneNumber;
    @SerializedName("ShipmentDays")
    private String shipmentDays;
    @SerializedName("ContactNumber1")
    private String contactNumber1;
    @SerializedName("NoOfCalls")
    private String noOfCalls;
    /**
     * Comes from "DeliveryDatestr", which is separate from "DeliveryDate" and "OrderDeliveryDate".
     * getExpectedDate returns this one.
     */
    @SerializedName("DeliveryDatestr")
    private String deliveryDateStr;
    @SerializedName("TotalandHoursPrice")
    private String totalAndHoursPrice;
    @SerializedName("ASAP")
    private String asap;
    /**
     * Filled from "ThirdPartyDeliveryStatus"; only the key counts, not the field name.
     */
    @SerializedName("ThirdPartyDeliveryStatus")
    private String thridPartyStatus;
    @SerializedName("DeliveryServiceName")
    private String deliveryServiceName;
    @SerializedName("AppOrdersCount")
    private String appOrdersCount;
    @SerializedName("NewCustomers")
    private String newCustomers;
    @SerializedName("DeliveryDate")
    private String deliveryDate;
    @SerializedName("AppId")
    private String appId;
    @SerializedName("TableId")
    private String tableId;
    @SerializedName("TableName")
    private String tableName;
    @SerializedName("PayFromLocation")
    private String payFromLocation;
    @SerializedName("AddressId")
    private String addressId;
    @SerializedName("RestAddressId")
    private String restAddressId;
    @SerializedName("UserId")
    private String userId;
    @SerializedName("Longitude")
    private String longitude;
    @SerializedName("OrderId")
    private String orderId;
    @SerializedName("AddressNotes")
    private String addressNotes;

    /**
     * Reads "ContactNumber1", which is separate from "PhoneNumber" (returned by getPhoneNumber)
     * and from "CustomerPhoneNumber".
     */
    public String getContactNumber1() {
        return contactNumber1;
    }

    public String getDeliveryDateStr() {
        return deliveryDateStr;
    }

    /**
     * Declared as a String, so if the JSON sends an array or object under "Items", Gson throws
     * instead of parsing it.
     */
    @SerializedName("Items")
    private String items;
    @SerializedName("OrderCount")
    private String orderCount;
    @SerializedName("DiscountDeliveryFee")
    private String discountDeliveryFee;
    @SerializedName("Coupon")
    private String coupon;
    @SerializedName("OrderTimeStatus")
    private String orderTimeStatus;
    @SerializedName("ItemInstructions")
    private String itemInstructions;
    @SerializedName("AppVersion")
    private String appVersion;
    @SerializedName("OrderStatus")
    private String orderStatus;
    @SerializedName("CompanyLine1")
    private String companyLine1;
    @SerializedName("OrderPaymentStatus")
    private String orderPaymentStatus;
    @SerializedName("DeductionAmount")
    private String deductionAmount;
    @SerializedName("OrderTip")
    private String orderTip;
    /**
     * The same key also appears in AddressInfo. Each class maps it on its own, from its own JSON
     * object.
     */
    @SerializedName("CreatedDateTimestr")
    private String createdDateTimeStr;
    @SerializedName("LastUpdatedDateTimestr")
    private String lastUpdatedDateTimeStr;
    @SerializedName("AvgTransation")
    private String avgTransaction;
    @SerializedName("PrepareBy")
    private String prepareBy;
    @SerializedName("DriverId")
    private String driverId;
    @SerializedName("AdvancedLabel")
    private String advancedLabel;
    @SerializedName("AssignedTo")
    private String assignedTo;
    @SerializedName("IPAddress")
    private String ipAddress;
    @SerializedName("OrderDeliveryDate")
    private String orderDeliveryDate;
    /**
     * Filled from "DeliveryCharge", which is separate from "DeliveryFee" returned by
     * getDeliveryFee.
     */
    @SerializedName("DeliveryCharge")
    private String driveryCharge;
    @SerializedName("ConvenienceFee")
    private String convenienceFee;
    @SerializedName("Latitude")
    private String latitude;
    @SerializedName("UserOrderNotes")
    private String userOrderNotes;
    @SerializedName("TaxLabel")
    private String taxLabel;
    @SerializedName("SubTotal")
    private String subTotal;
    @SerializedName("Commission")
    private String commission;
    @SerializedName("CommissionFee")
    private String commissionFee;
    @SerializedName("CreatedDate")
    private String createdDate;
    @SerializedName("GroupId")
    private String groupId;
    @SerializedName("EntityType")
    private String entityType;
    @SerializedName("PromotionCodeName")
    private String promotionCodeName;
    @SerializedName("PromoCodesCount")
    private String promoCodesCount;
    @SerializedName("OrderPaymentType")
    private String orderPaymentType;
    @SerializedName("TaxesBystate")
    private String taxesByState;
    @SerializedName("DriverImage")
    private String driverImage;
    @SerializedName("AppName")
    private String appName;
    @SerializedName("PromotionDiscountAmount")
    private String promotionDiscountAmount;
    @SerializedName("AllowDuplicateOrder")
    private String allowDuplicateOrder;
    @SerializedName("ItemId")
    private String itemId;
    @SerializedName("ItemName")
    private String itemName;
    @SerializedName("ConvenienceFeePercentage")
    private String convenienceFeePercentage;
    @SerializedName("ThirdPartyDeliveryAvailability")
    private String thridPartyDelAvailability;
    @SerializedName("ZoneId")
    private String zoneId;
    @SerializedName("Email")
    private String email;
    @SerializedName("TotalHourlyCharges")
    private String totalHourlyCharges;
    @SerializedName("DeliveryTime")
    private String deliveryTime;
    @SerializedName("DeductionPercent")
    private String deductionPercent;
    @SerializedName("UserName")
    private String userName;
    @SerializedName("TableNo")
    private String tableNo;
    /**
     * The one non-String field: Gson builds an AddressInfo from the nested object, and a plain
     * string under "Address" makes parsing fail. When the key is absent or null, this stays null,
     * so callers must check before calling getCity and the other address getters.
     */
    @SerializedName("Address")
    private AddressInfo address;
    @SerializedName("ActionType")
    private String actionType;
    @SerializedName("PhoneCallStatus")
    private String phoneCallStatus;
    @SerializedName("OrderEmailAction")
    private String orderEmailAction;
    @SerializedName("ReasonforChange")
    private String reasonForChange;
    @SerializedName("OrderType")
    private String orderType;
    @SerializedName("TotalPrice")
    private String totalPrice;
    @SerializedName("PhoneNumber")
    private String phoneNumber;
    @SerializedName("OrderListId")
    private String orderListId;

    public AddressInfo getAddress() {
        return address;
    }

    /**
     * getRestaurantName returns this same value.
     */
    public String getAppName() {
        return appName;
    }

    public String getOrderType() {
        return orderType;
    }

    /**
     * Returns "Time", which getExpectedTime also returns. It is not the separate "DeliveryTime"
     * key.
     */
    public String getTime() {
        return time;
    }

    /**
     * Returns text, not a number. Gson turns a JSON 23.5 into "23.5" and 23 into "23", so callers
     * parse it and handle null.
     */
    public String getTotalPrice() {
        return totalPrice;
    }

    public String getNote() {
        return note;
    }

    /**
     * Returns "DeliveryFee" only, not "DiscountDeliveryFee" or "DeliveryCharge".
     */
    public String getDeliveryFee() {
        return deliveryFee;
    }

    /**
     * Text like getTotalPrice; no total is computed from subtotal, fees or taxes here.
     */
    public String getSubTotal() {
        return subTotal;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * getOrderDateTime delegates here, so it yields "CreatedDatestr" and not the
     * "CreatedDateTimestr" value.
     */
    public String getCreatedDateStr() {
        return createdDateStr;
    }

    /**
     * Reads "TaxesByOrder", which is separate from "TaxesBystate".
     */
    public String getTaxesByOrder() {
        return taxesByOrder;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * getRestaurantLocation returns this name.
     */
    public String getLocationName() {
        return locationName;
    }

    public String getLocationId() {
        return locationId;
    }

    /*
     * Other names callers use for the getters above.
     */
    public String getOrderDateTime() { return getCreatedDateStr(); }
    /**
     * Delegates to getTime, so it returns "Time", not "DeliveryTime".
     */
    public String getExpectedTime() { return getTime(); }
    /**
     * Returns "DeliveryDatestr" through getDeliveryDateStr, not "DeliveryDate" or
     * "OrderDeliveryDate".
     */
    public String getExpectedDate() { return getDeliveryDateStr(); }
    public String getRestaurantName() { return getAppName(); }
    /**
     * Returns the location name, not getLocationId.
     */
    public String getRestaurantLocation() { return getLocationName(); }
}
