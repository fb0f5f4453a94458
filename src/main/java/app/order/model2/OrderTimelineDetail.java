/*
 * Binds a fuller order timeline from JSON through Gson, covering every key OrderTimeline binds
 * plus an extra ClaimedDateTime key. Each stage (assignment, claim, completion, confirmation,
 * delivery, delay notice, money collection, pickup and transit) has who, when and user-name text,
 * and the lower-case keys near the end carry duration and minute values. All values are Strings,
 * and any key missing from the response leaves its field null. The getters return fields as
 * stored, while the two alias getters at the end forward to other getters rather than reading
 * fields.
 */
package app.order.model2;

import com.google.gson.annotations.SerializedName;

/**
 * Gson matches fields by key name, so grouping the fields by stage has no effect on binding, and
 * moving a field does not change which key fills it.
 */
public class OrderTimelineDetail {
    @SerializedName("OrderId")                     private String orderId;
    @SerializedName("FoodReadyTime")               private String foodReadyTime;
    /**
     * OrdersCount, FutureDaysCount and EmailCount are counts kept as text, so "10" sorts before
     * "9" when they are compared without parsing.
     */
    @SerializedName("OrdersCount")                 private String ordersCount;
    @SerializedName("Ordertype")                   private String orderType;
    @SerializedName("FutureDaysCount")             private String futureDaysCount;
    @SerializedName("EmailCount")                  private String emailCount;
    @SerializedName("OrderEmailTimestr")           private String orderEmailTime;
    @SerializedName("ShippingTrackUrl")            private String shippingTrackUrl;

    @SerializedName("Date")                        private String date;
    @SerializedName("deliverytime")                private String deliveryTime;

    @SerializedName("AssignedTo")                  private String assignedTo;
    @SerializedName("AssignedUserName")            private String assignedUserName;
    @SerializedName("AssignedBy")                  private String assignedBy;
    /**
     * AssignedDaeTimestr must keep this exact spelling for Gson to fill assignedDateTime.
     */
    @SerializedName("AssignedDaeTimestr")          private String assignedDateTime;
    @SerializedName("AssignedbyUserName")          private String assignedByUserName;
    @SerializedName("assigntime")                  private String assignTime;

    @SerializedName("ClaimedBy")                   private String claimedBy;
    /**
     * ClaimedDateTime and ClaimedDateTimestr are two keys held in two fields; getClaimedDateTime
     * reads the second, so a response that carries only ClaimedDateTime yields null from it.
     */
    @SerializedName("ClaimedDateTime")             private String claimedDateTime;
    /**
     * Filled from the Timestr key; both getClaimedDateTimeStr and getClaimedDateTime return this
     * value.
     */
    @SerializedName("ClaimedDateTimestr")          private String claimedDateTimeStr;
    @SerializedName("ClaimId")                     private String claimId;
    @SerializedName("ClaimedUserName")             private String claimedUserName;
    @SerializedName("claimtime")                   private String claimTime;

    @SerializedName("CompletedBy")                 private String completedBy;
    @SerializedName("CompletedDateTimestr")        private String completedDateTime;
    @SerializedName("CompletedUserName")           private String completedUserName;

    @SerializedName("ConfirmedBy")                 private String confirmedBy;
    @SerializedName("ConfirmedDateTimestr")        private String confirmedDateTime;
    @SerializedName("ConfirmedUserName")           private String confirmedUserName;
    /**
     * conformtime and ConfirmationTime are separate keys held in separate fields.
     */
    @SerializedName("conformtime")                 private String confirmTime;
    @SerializedName("ConfirmationTime")            private String confirmationTime;

    @SerializedName("Receipt")                     private String receipt;
    @SerializedName("Signature")                   private String signature;

    /**
     * DelivedTime is matched literally and kept apart from DeliveredDateTimestr.
     */
    @SerializedName("DelivedTime")                 private String deliveredTime;
    @SerializedName("DeliveredBy")                 private String deliveredBy;
    @SerializedName("DeliveredDateTimestr")        private String deliveredDateTime;
    @SerializedName("DeliveredUserName")           private String deliveredUserName;

    @SerializedName("NotifiedDelayBy")             private String notifiedDelayBy;
    @SerializedName("NotifiedDelayDateTimestr")    private String notifiedDelayDateTime;
    @SerializedName("NotifiedDelayUserName")       private String notifiedDelayUserName;

    @SerializedName("CollectedMoneyBy")            private String collectedMoneyBy;
    @SerializedName("CollectedMoneyDateTimestr")   private String collectedMoneyDateTime;
    @SerializedName("CollectedMoneyByUserName")    private String collectedMoneyByUserName;

    @SerializedName("PickedUpBy")                  private String pickedUpBy;
    @SerializedName("PickedUpDateTimestr")         private String pickedUpDateTime;
    @SerializedName("PickedUpUserName")            private String pickedUpUserName;
    @SerializedName("pickuptime")                  private String pickupTime;

    @SerializedName("TransitBy")                   private String transitBy;
    @SerializedName("TransitDateTimestr")          private String transitDateTime;
    @SerializedName("TransitUserName")             private String transitUserName;

    @SerializedName("CancelBy")                    private String cancelBy;
    /**
     * CancelBy and CancelByUserEmail are separate keys, and each stays null when absent.
     */
    @SerializedName("CancelByUserEmail")           private String cancelByUserEmail;

    @SerializedName("AssignedUserImage")           private String assignedUserImage;
    /**
     * Duration and minute values from here on arrive as text. For example, totaltimeminutes "90"
     * must be parsed before it is compared with "120", because as strings "90" sorts after "120".
     * A missing key gives null.
     */
    @SerializedName("totaltime")                   private String totalTime;
    @SerializedName("totaltimeminutes")            private String totalTimeMinutes;

    @SerializedName("totaldeltime")                private String totalDelTime;
    @SerializedName("totaldeltimeminutes")         private String totalDelTimeMinutes;
    @SerializedName("totalassigntime")             private String totalAssignTime;
    @SerializedName("totalassignandpickuptime")    private String totalAssignAndPickupTime;
    @SerializedName("createpickup")                private String createPickup;
    @SerializedName("createandpickupminutes")      private String createAndPickupMinutes;
    @SerializedName("claimandpick")                private String claimAndPick;
    @SerializedName("claimandpickminutes")         private String claimAndPickMinutes;
    @SerializedName("claimandreceive")             private String claimAndReceive;
    @SerializedName("claimandreceiveminutes")      private String claimAndReceiveMinutes;
    @SerializedName("receivetime")                 private String receiveTime;

    @SerializedName("OrderNotes")                  private String orderNotes;


    /**
     * The getters hand back stored text or null; none of them parses, trims or supplies a default.
     */
    public String getAssignedDateTime() { return assignedDateTime; }
    public String getAssignedTo() { return assignedTo; }
    public String getAssignedUserName() { return assignedUserName; }
    public String getClaimedDateTimeStr() { return claimedDateTimeStr; }
    public String getClaimedUserName() { return claimedUserName; }
    public String getCompletedDateTime() { return completedDateTime; }
    public String getCompletedUserName() { return completedUserName; }
    public String getConfirmedDateTime() { return confirmedDateTime; }
    public String getConfirmedUserName() { return confirmedUserName; }
    public String getDeliveredDateTime() { return deliveredDateTime; }
    public String getNotifiedDelayDateTime() { return notifiedDelayDateTime; }
    public String getDeliveredUserName() { return deliveredUserName; }
    public String getNotifiedDelayUserName() { return notifiedDelayUserName; }
    public String getPickedUpDateTime() { return pickedUpDateTime; }
    public String getPickedUpUserName() { return pickedUpUserName; }
    public String getTransitDateTime() { return transitDateTime; }
    public String getTransitUserName() { return transitUserName; }
    public String getOrderNotes() { return orderNotes; }
    public String getReceipt() { return receipt; }
    public String getSignature() { return signature; }

    /*
     * Other names callers use for the getters above.
     */
    public String getClaimedDateTime() { return getClaimedDateTimeStr(); }
    /**
     * Returns the OrderNotes text; unlike OrderDetails, this class binds no OrderInstructions key.
     */
    public String getDeliveryInstructions() { return getOrderNotes(); }
}
