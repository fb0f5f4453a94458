/*
 * Models one order record as Gson maps it from a JSON object. Nearly every value, money amounts
 * and counts included, is kept as a String under the exact, case-sensitive key given in its
 * @SerializedName. Two keys hold nested models: "Address" becomes an Address2 and
 * "orderClaimStatus" becomes an OrderTimeline, so one parse fills all three objects. Twenty-two
 * fields have a setter paired with a getter, which lets code adjust an order after parsing. Most
 * other fields have no accessor in this class.
 */
package app.orders.model;

import com.google.gson.annotations.SerializedName;

public class OrderDetails
{
        /**
         * The timestamp fields here and below are kept exactly as sent, with nothing checking or
         * converting their format, so comparing two of them compares text rather than points in
         * time.
         */
        @SerializedName("CreatedDateTimestr")
           private String createdDateTimeStr;
        @SerializedName("LastUpdatedDateTimestr")
           private String lastUpdatedDateTimeStr;
        @SerializedName("AppId")
           private String appId;
        @SerializedName("AppName")
           private String appName;
        @SerializedName("ASAP")
           private String asap;
        /**
         * Filled from a nested JSON object under "Address". It stays null when the key is absent
         * or its value is null, so results of getAddress() need a null check.
         */
        @SerializedName("Address")
           private Address2 address;
        @SerializedName("AllowDuplicateOrder")
           private String allowDuplicateOrder;
        @SerializedName("AddressId")
           private String addressId;
        @SerializedName("AddressNotes")
           private String addressNotes;
        @SerializedName("ActionType")
           private String actionType;
        @SerializedName("AdvancedLabel")
           private String advancedLabel;
        @SerializedName("AppVersion")
           private String appVersion;
        /**
         * The wire key "AvgTransation" is spelled differently from the field. For Gson, only the
         * annotation's text has to match the JSON, so renaming the field keeps it filled, but
         * changing the key stops it being filled.
         */
        @SerializedName("AvgTransation")
           private String avgTransaction;
        @SerializedName("AppOrdersCount")
           private String appOrdersCount;
        @SerializedName("AssignedTo")
           private String assignedTo;
        @SerializedName("BillingAddress")
           private String billingAddress;
        @SerializedName("AssignedBy")
           private String assignedBy;
        @SerializedName("BillingAddressId")
           private String billingAddressId;
        @SerializedName("CardHoldersName")
           private String cardHoldersName;
        @SerializedName("CardNumber")
           private String cardNumber;
        @SerializedName("Category")
           private String category;
        @SerializedName("ChargeperDelivery")
           private String chargePerDelivery;
        @SerializedName("Commission")
           private String commission;
        @SerializedName("Coupon")
           private String coupon;
        @SerializedName("CommissionFee")
           private String commissionFee;
        @SerializedName("CompanyCategoryName")
           private String companyCategoryName;
        @SerializedName("CompanyCity")
           private String companyCity;
        @SerializedName("CompanyCountry")
           private String companyCountry;
        @SerializedName("CompanyId")
           private String companyId;
        @SerializedName("CompanyLine1")
           private String companyLine1;
        @SerializedName("CompanyLine2")
           private String companyLine2;
        @SerializedName("CompanyState")
           private String companyState;
        @SerializedName("CompanyZip")
           private String companyZip;
        @SerializedName("ContactNumber1")
           private String contactNumber1;
        @SerializedName("ContactNumber2")
           private String contactNumber2;
        @SerializedName("Currency")
           private String currency;
        @SerializedName("ConvenienceFee")
           private String convenienceFee;
        @SerializedName("ConvenienceFeePercentage")
           private String convenienceFeePercentage;
        @SerializedName("ZoneId")
           private String zoneId;
        /**
         * CreateTime, CreatedDate, CreatedDatestr and CreatedDateTimestr are four separate keys,
         * each filled on its own. setCreatedDateStr changes only the "CreatedDatestr" value and
         * leaves the other three untouched.
         */
        @SerializedName("CreateTime")
           private String createTime;
        @SerializedName("CreatedDate")
           private String createdDate;
        @SerializedName("CreatedDatestr")
           private String createdDateStr;
        @SerializedName("CustomerEmail")
           private String customerEmail;
        @SerializedName("CustomerName")
           private String customerName;
        @SerializedName("CustomerPhoneNumber")
           private String customerPhoneNumber;
        @SerializedName("DeductionAmount")
           private String deductionAmount;
        @SerializedName("DeductionPercent")
           private String deductionPercent;
        /**
         * The key is spelled "DeliverFeeandMileageChage", and the annotation must match the JSON
         * character for character for this field to be filled.
         */
        @SerializedName("DeliverFeeandMileageChage")
           private String deliveryFeeAndMileageCharge;
        @SerializedName("DeliveryCharge")
           private String deliveryCharge;
        /**
         * DeliveryDate, DeliveryDateString, DeliveryDatestr and OrderDeliveryDate are distinct
         * keys. Of these, only deliveryDateStr has both a setter and a getter.
         */
        @SerializedName("DeliveryDate")
           private String deliveryDate;
        @SerializedName("DeliveryDateString")
           private String deliveryDateString;
        @SerializedName("DeliveryFee")
           private String deliveryFee;
        @SerializedName("DeliveryDatestr")
           private String deliveryDateStr;
        @SerializedName("DeliveryTime")
           private String deliveryTime;
        @SerializedName("DeliveryPercentAmount")
           private String deliveryPercentAmount;
        @SerializedName("DeliveryServiceName")
           private String deliveryServiceName;
        @SerializedName("DeliveryServiceBy")
           private String deliveryServiceBy;
        @SerializedName("DriverId")
           private String driverId;
        @SerializedName("DiscountDeliveryFee")
           private String discountDeliveryFee;
        @SerializedName("DriverImage")
           private String driverImage;
        @SerializedName("DisplayWeight")
           private String displayWeight;
        @SerializedName("Email")
           private String email;
        @SerializedName("FailureReason")
           private String failureReason;
           public String extraText1;
           public String extraText2;
        @SerializedName("FBOrdersCount")
           private String fbOrdersCount;
        @SerializedName("GenerateId")
           private String generateId;
        @SerializedName("EntityType")
           private String entityType;
        @SerializedName("GroupId")
           private String groupId;
        @SerializedName("HourlyFee")
           private String hourlyFee;
        @SerializedName("IPAddress")
           private String ipAddress;
        @SerializedName("InvestigationState")
           private String investigationState;
        @SerializedName("Item")
           private String item;
        @SerializedName("ItemId")
           private String itemId;
        @SerializedName("InPersonPayment")
           private String inPersonPayment;
        @SerializedName("ItemName")
           private String itemName;
        /**
         * Items is a String. With a plain Gson, a JSON string fills it, while a JSON array or
         * object in that position makes parsing fail.
         */
        @SerializedName("Items")
           private String items;
        @SerializedName("ItemInstructions")
           private String itemInstructions;
        @SerializedName("ItemState")
           private String itemState;
        @SerializedName("ItemWeight")
           private String itemWeight;
        @SerializedName("KioskDeviceId")
           private String kioskDeviceId;
        /**
         * Latitude and Longitude are text, just as in Address2. Any numeric use needs parsing,
         * with a guard for null.
         */
        @SerializedName("Latitude")
           private String latitude;
        @SerializedName("LocationId")
           private String locationId  ;
        @SerializedName("LocationName")
           private String locationName  ;
        @SerializedName("Longitude")
           private String longitude  ;
        @SerializedName("MarkupFee")
           private String markupFee  ;
        @SerializedName("MemberId")
           private String memberId  ;
        @SerializedName("MileageCharge")
           private String mileageCharge  ;
        @SerializedName("MileageMiles")
           private String mileageMiles  ;
        @SerializedName("MunchemOrdersCount")
           private String munchemOrdersCount  ;
        @SerializedName("Name")
           private String name  ;
        @SerializedName("NewOrderId")
           private String newOrderId  ;
        @SerializedName("NewCustomers")
           private String newCustomers  ;
        @SerializedName("Note")
           private String note  ;
        @SerializedName("NoOfCalls")
           private String noOfCalls  ;
        @SerializedName("NoOfGuests")
           private String noOfGuests  ;
        @SerializedName("OnlinePaymentType")
           private String onlinePaymentType  ;
        @SerializedName("OrderCount")
           private String orderCount  ;
        @SerializedName("OrderDeliveryDate")
           private String orderDeliveryDate  ;
        @SerializedName("OrderEmailAction")
           private String orderEmailAction  ;
        @SerializedName("OrderId")
           private String orderId  ;
        @SerializedName("OrderListId")
           private String orderListId  ;
        /**
         * Unlike its neighbours, this key starts lower case. Gson matches keys case-sensitively,
         * so a payload that sends "OrderClaimStatus" would leave this field null.
         */
        @SerializedName("orderClaimStatus")
           private OrderTimeline orderClaimStatus  ;
        @SerializedName("OrderPaymentStatus")
           private String orderPaymentStatus  ;
        @SerializedName("OrderPaymentType")
           private String orderPaymentType  ;
        @SerializedName("OrderStatus")
           private String orderStatus  ;
        @SerializedName("OrderTimeStatus")
           private String orderTimeStatus  ;
        @SerializedName("OrderTip")
           private String orderTip  ;
        @SerializedName("OrderType")
           private String orderType  ;
        @SerializedName("Platforms")
           private String platforms  ;
        @SerializedName("PayFromLocation")
           private String payFromLocation  ;
        @SerializedName("PaymentMode")
           private String paymentMode  ;
        @SerializedName("PhoneCallStatus")
           private String phoneCallStatus  ;
        @SerializedName("PhoneNumber")
           private String phoneNumber  ;
        @SerializedName("PreferredEmails")
           private String preferredEmails  ;
        /**
         * Amounts are Strings. A plain Gson turns a JSON number into its text, so 12.5 arrives as
         * "12.5", and any arithmetic needs parsing that fails on null or blank values.
         */
        @SerializedName("Price")
           private String price;
        @SerializedName("PrepareBy")
           private String prepareBy  ;
        @SerializedName("PromoCodesCount")
           private String promoCodesCount  ;
        @SerializedName("PromoCodesList")
           private String promoCodesList  ;
        @SerializedName("PromotionCode")
           private String promotionCode  ;
        @SerializedName("PromotionCodeName")
           private String promotionCodeName  ;
        @SerializedName("PromotionCodeType")
           private String promotionCodeType  ;
        @SerializedName("PromotionDiscountAmount")
           private String promotionDiscountAmount  ;
        @SerializedName("PromotionType")
           private String promotionType  ;
        @SerializedName("Quantity")
           private String quantity  ;
        @SerializedName("ReasonforChange")
           private String reasonForChange  ;
        @SerializedName("RestAddressId")
           private String restAddressId  ;
        @SerializedName("ReturnCustomers")
           private String returnCustomers  ;
        @SerializedName("ShipmentDays")
           private String shipmentDays  ;
        @SerializedName("SignatureImage")
           private String signatureImage  ;
        /**
         * SubTotal, TotalPrice and the fee and tax fields are independent values taken from the
         * JSON. Nothing in this class recomputes them or keeps them consistent with each other.
         */
        @SerializedName("SubTotal")
           private String subTotal  ;
        @SerializedName("TableId")
           private String tableId  ;
        @SerializedName("TableName")
           private String tableName  ;
        @SerializedName("TableNo")
           private String tableNo  ;
        @SerializedName("TaxLabel")
           private String taxLabel  ;
        @SerializedName("TaxesByOrder")
           private String taxesByOrder  ;
        @SerializedName("TaxesBystate")
           private String taxesByState  ;
        @SerializedName("ThirdPartyDeliveryAvailability")
           private String thirdPartyDeliveryAvailability  ;
        @SerializedName("ThirdPartyDeliveryStatus")
           private String thirdPartyDeliveryStatus  ;
        @SerializedName("Time")
           private String time  ;
        @SerializedName("TimePeriodId")
           private String timePeriodId  ;
        @SerializedName("TotalHourlyCharges")
           private String totalHourlyCharges  ;
        @SerializedName("TotalandHoursPrice")
           private String totalAndHoursPrice  ;
        @SerializedName("TotalPrice")
           private String totalPrice  ;
        @SerializedName("TransactionId")
           private String transactionId  ;
        @SerializedName("UserEmail")
           private String userEmail  ;
        @SerializedName("UserId")
           private String userId  ;
        @SerializedName("UserName")
           private String userName  ;
        @SerializedName("WebsiteOrdersCount")
           private String websiteOrdersCount  ;
        @SerializedName("UserOrderNotes")
           private String userOrderNotes  ;
        @SerializedName("UserReview")
           private String userReview  ;
        @SerializedName("VIPStatus")
           private String vipStatus  ;
        @SerializedName("WorkingHours")
           private String workingHours  ;

    /**
     * Each setter simply replaces the stored value, with no validation. Null is accepted, and a
     * plain Gson then leaves that key out when it serializes the object.
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAssignedTo(String assignedTo) {
        this.assignedTo = assignedTo;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setConvenienceFeePercentage(String convenienceFeePercentage) {
        this.convenienceFeePercentage = convenienceFeePercentage;
    }

    public void setCreatedDateStr(String createdDateStr) {
        this.createdDateStr = createdDateStr;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDeliveryDateStr(String deliveryDateStr) {
        this.deliveryDateStr = deliveryDateStr;
    }

    public void setDriverImage(String driverImage) {
        this.driverImage = driverImage;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setGenerateId(String generateId) {
        this.generateId = generateId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setItemState(String itemState) {
        this.itemState = itemState;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the given OrderTimeline reference itself, so later changes made to that object also
     * show through getOrderClaimStatus().
     */
    public void setOrderClaimStatus(OrderTimeline orderClaimStatus) {
        this.orderClaimStatus = orderClaimStatus;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public void setPromotionDiscountAmount(String promotionDiscountAmount) {
        this.promotionDiscountAmount = promotionDiscountAmount;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the nested Address2 parsed for this order, or null if the JSON had none.
     */
    public Address2 getAddress() {
        return address;
    }

    public String getAppName() {
        return appName;
    }

    public String getAssignedTo() {
        return assignedTo;
    }

    public String getCommission() {
        return commission;
    }

    public String getConvenienceFeePercentage() {
        return convenienceFeePercentage;
    }

    public String getCreatedDateStr() {
        return createdDateStr;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDeliveryDateStr() {
        return deliveryDateStr;
    }

    /**
     * deliveryTime has a getter but no setter. Its value is whatever the "DeliveryTime" key
     * supplied, or null.
     */
    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getDriverImage() {
        return driverImage;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getGenerateId() {
        return generateId;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Returns the public extraText2 field, which callers may also have assigned directly.
     */
    public String getExtraText2() {
        return extraText2;
    }

    public String getItemState() {
        return itemState;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getExtraText1() {
        return extraText1;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the same OrderTimeline instance this order holds, so any change made through it
     * alters this order's timeline.
     */
    public OrderTimeline getOrderClaimStatus() {
        return orderClaimStatus;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public String getPromotionDiscountAmount() {
        return promotionDiscountAmount;
    }

    public String getTime() {
        return time;
    }

    public String getTotalPrice() {
        return totalPrice;
    }


    public String getUserId() {
        return userId;
    }

    /**
     * OrderId can be read here but has no setter. Its value comes from the "OrderId" key and is
     * separate from NewOrderId and OrderListId.
     */
    public String getOrderId() {
        return orderId;
    }
}
