/*
 * Holds one order's full details as bound by Gson: customer and restaurant identity, money
 * amounts, status values, the item list and two nested addresses. The nested values are typed:
 * OrderAddress becomes a DeliveryAddress, CompanyAddress an Address2 and OrderItemInfoList a list
 * of OrderItem, each built by Gson from the matching JSON object or array. Every other value,
 * including Tax, Tip, Subtotal and TotalPrice, is a String, so amounts must be parsed before any
 * arithmetic. The getters return stored values unchanged, and the alias getters at the end only
 * forward to them or to a field, so nothing is derived or cached.
 */
package app.order.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderDetails {
    @SerializedName("OrderId")                     private String orderId;
    @SerializedName("Currency")                    private String currency;
    @SerializedName("DeliveryDate")                private String deliveryDate;
    @SerializedName("ZoneId")                      private String zoneId;
    /**
     * Stays null when the key is absent, so callers of getItems or getOrderItemInfoList must check
     * for null as well as for an empty list.
     */
    @SerializedName("OrderItemInfoList")           private List<OrderItem> orderItemInfoList = null;
    @SerializedName("UserId")                      private String userId;
    @SerializedName("AppId")                       private String appId;
    @SerializedName("UserName")                    private String userName;
    @SerializedName("UserEmail")                   private String userEmail;
    @SerializedName("PaymentMode")                 private String paymentMode;
    @SerializedName("RestaurantName")              private String restaurantName;
    @SerializedName("AddressId")                   private String addressId;
    /**
     * The delivery address uses DeliveryAddress while CompanyAddress below uses Address2; the two
     * types share several key names but each binds keys the other lacks.
     */
    @SerializedName("OrderAddress")                private DeliveryAddress orderAddress;
    @SerializedName("PhoneNumber")                 private String phoneNumber;
    @SerializedName("TimeRange")                   private String timeRange;
    @SerializedName("AdvanceLabel")                private String advanceLabel;
    @SerializedName("Commission")                  private String commission;
    @SerializedName("OrderInstructions")           private String orderInstructions;
    @SerializedName("OrderNotes")                  private String orderNotes;
    @SerializedName("OrderStatus")                 private String orderStatus;
    @SerializedName("InvestigationState")          private String investigationState;
    @SerializedName("TaxLabel")                    private String taxLabel;
    @SerializedName("Tax")                         private String tax;
    @SerializedName("DiscountDeliveryFee")         private String discountDeliveryFee;
    @SerializedName("Tip")                         private String tip;
    /**
     * Amounts are text: a caller adding Subtotal "10.00", Tax "0.80" and Tip "2.00" must parse
     * each one to get 12.80, and a missing key gives null rather than zero.
     */
    @SerializedName("Subtotal")                    private String subtotal;
    @SerializedName("DeliveryFee")                 private String deliveryFee;
    @SerializedName("ConvenienceFee")              private String convenienceFee;
    @SerializedName("TotalPrice")                  private String totalPrice;
    @SerializedName("Platform")                    private String platform;
    /**
     * EntityType is also what getOrderType returns, because this class binds no separate
     * order-type key.
     */
    @SerializedName("EntityType")                  private String entityType;
    /**
     * The key ActionType fills orderSource; getOrderSource reads this field directly rather than
     * through another getter.
     */
    @SerializedName("ActionType")                  private String orderSource;
    @SerializedName("LocationId")                  private String locationId;
    @SerializedName("LocationName")                private String locationName;
    @SerializedName("CompanyAddress")              private Address2 companyAddress;
    @SerializedName("CreatedDate")                 private String createdDate;
    @SerializedName("DeliveryTime")                private String deliveryTime;
    @SerializedName("UserOrderState")              private String userOrderState;
    @SerializedName("MileageMiles")                private String mileageMiles;
    /**
     * MileageFee is also what getOtherCharge returns.
     */
    @SerializedName("MileageFee")                  private String mileageFee;
    @SerializedName("DeliveryServiceBy")           private String deliveryServiceBy;
    @SerializedName("FirstName")                   private String firstName;
    @SerializedName("LastName")                    private String lastName;
    @SerializedName("Email")                       private String email;
    @SerializedName("RestaurantPhoneNumber")       private String restaurantPhoneNumber;
    @SerializedName("PromotionCode")               private String promotionCode;
    @SerializedName("PromotionDiscount")           private String promotionDiscount;
    @SerializedName("PrepareBy")                   private String prepareBy;
    @SerializedName("NewOrderId")                  private String newOrderId;

    @SerializedName("UpdatedUserId")               private String updatedUserId;
    @SerializedName("Items")                       private String items;
    @SerializedName("ThirdPartyDeliveryStatus")    private String thirdPartyDeliveryStatus;


    /**
     * The getters from here on return raw text or nested objects, or null when the response
     * omitted the key.
     */
    public String getUserOrderState() { return userOrderState; }
    public Address2 getCompanyAddress() { return companyAddress; }
    public String getConvenienceFee() { return convenienceFee; }
    public String getCreatedDate() { return createdDate; }
    public String getCurrency() { return currency; }
    public String getDeliveryDate() { return deliveryDate; }
    public String getDeliveryFee() { return deliveryFee; }
    public String getDeliveryTime() { return deliveryTime; }
    public String getEntityType() { return entityType; }
    public String getFirstName() { return firstName; }
    public String getInvestigationState() { return investigationState; }
    public String getLastName() { return lastName; }
    public String getLocationId() { return locationId; }
    public String getLocationName() { return locationName; }
    public String getMileageFee() { return mileageFee; }
    public DeliveryAddress getOrderAddress() { return orderAddress; }
    public String getOrderInstructions() { return orderInstructions; }
    public List<OrderItem> getOrderItemInfoList() { return orderItemInfoList; }
    public String getPaymentMode() { return paymentMode; }
    public String getPhoneNumber() { return phoneNumber; }
    public String getPlatform() { return platform; }
    public String getRestaurantName() { return restaurantName; }
    public String getRestaurantPhoneNumber() { return restaurantPhoneNumber; }
    public String getSubtotal() { return subtotal; }
    public String getTax() { return tax; }
    public String getTip() { return tip; }
    public String getTotalPrice() { return totalPrice; }

    /*
     * Other names callers use for the getters above.
     */
    public DeliveryAddress getDeliveryAddress() { return getOrderAddress(); }
    /**
     * getItems returns the same list reference as getOrderItemInfoList, including null.
     */
    public List<OrderItem> getItems() { return getOrderItemInfoList(); }
    public String getOrderType() { return getEntityType(); }
    public String getOrderSource() { return orderSource; }
    /**
     * Returns the MileageFee text, with no other charge added.
     */
    public String getOtherCharge() { return getMileageFee(); }
    /**
     * Returns the InvestigationState value unchanged.
     */
    public String getSignifydStatus() { return getInvestigationState(); }
}
