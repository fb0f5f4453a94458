/*
 * Records an order's progress through its stages, namely assignment, claim, confirmation, pickup,
 * transit, delivery, completion, cancellation and delay notices, as Gson reads it from a nested
 * JSON object. Most stages record who acted, that user's name and a formatted time, all as
 * Strings. The lower-case keys further down hold elapsed-time values, several of them in both a
 * text form and a minutes form. Only four fields have accessors, each a getter and setter pair;
 * the other fields have no accessor here.
 */
package app.orders.model;

import com.google.gson.annotations.SerializedName;

public class OrderTimeline
{

    @SerializedName("AssignedBy")
           private String assignedBy;
    /**
     * The key is "AssignedDaeTime" exactly as spelled. The field copies that spelling, but only
     * the annotation's text has to match the JSON for Gson to fill it.
     */
    @SerializedName("AssignedDaeTime")
        private String assignedDaeTime;
    @SerializedName("AssignedDaeTimestr")
        private String assignedDaeTimeStr;
    @SerializedName("AssignedTo")
        private String assignedTo;
    @SerializedName("AssignedUserImage")
        private String assignedUserImage;
    @SerializedName("AssignedUserName")
          private String assignedUserName;
    @SerializedName("AssignedbyUserName")
         private String assignedByUserName;
    @SerializedName("CancelBy")
         private String cancelBy;
    @SerializedName("CancelByUserEmail")
         private String cancelByUserEmail;
    @SerializedName("ClaimId")
         private String claimId;
    @SerializedName("ClaimedBy")
         private String claimedBy;
    /**
     * Stage times arrive as preformatted text under the *DateTimestr keys. Nothing here parses
     * them, so comparing two of them compares strings rather than moments.
     */
    @SerializedName("ClaimedDateTimestr")
         private String claimedDateTimeStr;
    @SerializedName("ClaimedUserName")
         private String claimedUserName;
    @SerializedName("Date")
            private String date;
    @SerializedName("CollectedMoneyBy")
         private String collectedMoneyBy;
    @SerializedName("CollectedMoneyByUserName")
         private String collectedMoneyByUserName;
    @SerializedName("CollectedMoneyDateTimestr")
         private String collectedMoneyDateTimeStr;
    @SerializedName("CompletedBy")
         private String completedBy;
    @SerializedName("CompletedDateTimestr")
         private String completedDateTimeStr;
    @SerializedName("CompletedUserName")
         private String completedUserName;
    @SerializedName("ConfirmedBy")
         private String confirmedBy;
    @SerializedName("ConfirmedDateTimestr")
        private String confirmedDateTimeStr;
    @SerializedName("ConfirmedUserName")
          private String confirmedUserName;
    @SerializedName("ConfirmationTime")
         private String confirmationTime;
    /**
     * DelivedTime and the lower-case deliverytime further down are separate keys, so each can hold
     * its own value or be null independently.
     */
    @SerializedName("DelivedTime")
         private String delivedTime;
    @SerializedName("DeliveredUserName")
        private String deliveredUserName;
    @SerializedName("DeliveredDateTimestr")
        private String deliveredDateTimeStr;
    @SerializedName("DeliveredBy")
        private String deliveredBy;
    @SerializedName("EmailCount")
        private String emailCount;
    @SerializedName("FoodReadyTime")
        private String foodReadyTime;
    @SerializedName("FutureDaysCount")
        private String futureDaysCount;
    @SerializedName("NotifiedDelayBy")
         private String notifiedDelayBy;
    @SerializedName("NotifiedDelayDateTimestr")
        private String notifiedDelayDateTimeStr;
    @SerializedName("NotifiedDelayUserName")
         private String notifiedDelayUserName;
    @SerializedName("OrderEmailTimestr")
        private String orderEmailTimeStr;
    @SerializedName("OrderId")
        private String orderId;
    @SerializedName("OrderNotes")
        private String orderNotes;
    @SerializedName("OrdersCount")
        private String ordersCount;
    /**
     * The key is "Ordertype" with a lower-case t. Because Gson matches keys case-sensitively, a
     * payload that sends "OrderType" leaves this field null.
     */
    @SerializedName("Ordertype")
        private String orderType;
    @SerializedName("PickedUpBy")
        private String pickedUpBy;
    @SerializedName("PickedUpDateTimestr")
        private String pickedUpDateTimeStr;
    @SerializedName("PickedUpUserName")
       private String pickedUpUserName;
    @SerializedName("Receipt")
       private String receipt;
    @SerializedName("ShippingTrackUrl")
       private String shippingTrackUrl;
    @SerializedName("Signature")
       private String signature;
    @SerializedName("TransitBy")
       private String transitBy;
    @SerializedName("TransitDateTimestr")
        private String transitDateTimeStr;
    @SerializedName("TransitUserName")
        private String transitUserName;
    /**
     * From here on the keys are all lower case, and they must still match exactly, so "ClaimTime"
     * in a payload would not fill claimTime.
     */
    @SerializedName("assigntime")
        private String assignTime;
    @SerializedName("claimandpick")
        private String claimAndPick;
    /**
     * Each duration comes as a pair, such as "claimandpick" and "claimandpickminutes", filled from
     * separate keys. Nothing here derives one value from the other or checks that they agree.
     */
    @SerializedName("claimandpickminutes")
       private String claimAndPickMinutes;
    @SerializedName("claimandreceive")
        private String claimAndReceive;
    @SerializedName("claimandreceiveminutes")
       private String claimAndReceiveMinutes;
             @SerializedName("claimtime")
        private String claimTime;
            /**
             * The key "conformtime" fills confirmTime. Only the annotation's text decides which
             * JSON value lands here, whatever the Java name is.
             */
            @SerializedName("conformtime")
        private String confirmTime;
            @SerializedName("createandpickupminutes")
        private String createAndPickupMinutes;
            @SerializedName("createpickup")
        private String createPickup;
            @SerializedName("deliverytime")
        private String deliveryTime;
            @SerializedName("pickuptime")
        private String pickupTime;
            @SerializedName("receivetime")
        private String receiveTime;
            @SerializedName("totalassignandpickuptime")
        private String totalAssignAndPickupTime;
            @SerializedName("totalassigntime")
        private String totalAssignTime;
            @SerializedName("totaldeltime")
        private String totalDelTime;
            @SerializedName("totaldeltimeminutes")
        private String totalDelTimeMinutes;
            @SerializedName("totaltime")
        private String totalTime;
            @SerializedName("totaltimeminutes")
        private String totalTimeMinutes;

    /**
     * The four getters return the stored strings unchanged. Each returns null if its key was
     * absent and nothing has set the field.
     */
    public String getAssignedDaeTimeStr() {
        return assignedDaeTimeStr;
    }

    public String getAssignedUserName() {
        return assignedUserName;
    }

    public String getCompletedDateTimeStr() {
        return completedDateTimeStr;
    }

    public String getConfirmedDateTimeStr() {
        return confirmedDateTimeStr;
    }

    /**
     * The setters overwrite the stored value with no checks. A plain Gson leaves out any field set
     * to null when it serializes.
     */
    public void setAssignedDaeTimeStr(String assignedDaeTimeStr) {
        this.assignedDaeTimeStr = assignedDaeTimeStr;
    }

    public void setAssignedUserName(String assignedUserName) {
        this.assignedUserName = assignedUserName;
    }

    public void setCompletedDateTimeStr(String completedDateTimeStr) {
        this.completedDateTimeStr = completedDateTimeStr;
    }

    public void setConfirmedDateTimeStr(String confirmedDateTimeStr) {
        this.confirmedDateTimeStr = confirmedDateTimeStr;
    }
}
