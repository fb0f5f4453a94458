/*
 * Holds one order's timeline as Gson reads it from JSON. Gson fills each private field from the
 * exact key in its @SerializedName annotation and leaves the field null when that key is absent.
 * Every field is a String, so dates, durations, minute counts and order counts all arrive as text
 * that callers must parse themselves. Fields are grouped by stage: assignment, claim, completion,
 * confirmation, delivery, delay notice, money collection, pickup and transit, each with who, when
 * and user-name values, followed by duration and count values. Since the fields are private,
 * reading goes only through the getters, which return the stored text unchanged.
 */
package app.order.model;

import com.google.gson.annotations.SerializedName;

/**
 * Each JSON key may appear on only one field, because Gson refuses to bind a class in which two
 * fields declare the same serialized name, so a new key must not repeat an existing one.
 */
public class OrderTimeline {
    @SerializedName("OrderId")
    private String orderId;

    @SerializedName("Date")
    private String date;
    @SerializedName("deliverytime")
    private String deliveryTime;


    @SerializedName("AssignedTo")
    private String assignedTo;
    @SerializedName("AssignedBy")
    private String assignedBy;
    /**
     * The key AssignedDaeTimestr is matched literally and case-sensitively; changing its spelling
     * would stop the match and leave assignedDateTime null for every response.
     */
    @SerializedName("AssignedDaeTimestr")
    private String assignedDateTime;
    @SerializedName("AssignedbyUserName")
    private String assignedByUserName;
    @SerializedName("AssignedUserName")
    private String assignedUserName;
    @SerializedName("AssignedUserImage")
    private String assignedUserImage;

    @SerializedName("ClaimedBy")
    private String claimedBy;
    /**
     * Takes the ClaimedDateTimestr key, so a response that sends only ClaimedDateTime leaves this
     * field null, since no field here binds that key.
     */
    @SerializedName("ClaimedDateTimestr")
    private String claimedDateTime;
    @SerializedName("ClaimId")
    private String claimId;
    @SerializedName("ClaimedUserName")
    private String claimedUserName;

    @SerializedName("CompletedBy")
    private String completedBy;
    @SerializedName("CompletedDateTimestr")
    private String completedDateTime;
    @SerializedName("CompletedUserName")
    private String completedUserName;

    @SerializedName("ConfirmedBy")
    private String confirmedBy;
    @SerializedName("ConfirmedDateTimestr")
    private String confirmedDateTime;
    @SerializedName("ConfirmedUserName")
    private String confirmedUserName;
    @SerializedName("ConfirmationTime")
    private String confirmationTime;

    @SerializedName("Receipt")
    private String receipt;
    @SerializedName("Signature")
    private String signature;

    @SerializedName("CancelByUserEmail")
    private String cancelByUserEmail;

    @SerializedName("DeliveredBy")
    private String deliveredBy;
    @SerializedName("DeliveredDateTimestr")
    private String deliveredDateTime;
    @SerializedName("DeliveredUserName")
    private String deliveredUserName;

    /**
     * DelivedTime is a different key from DeliveredDateTimestr; the two fill separate fields and
     * are never merged.
     */
    @SerializedName("DelivedTime")
    private String deliveredTime;

    @SerializedName("NotifiedDelayBy")
    private String notifiedDelayBy;
    @SerializedName("NotifiedDelayDateTimestr")
    private String notifiedDelayDateTime;
    @SerializedName("NotifiedDelayUserName")
    private String notifiedDelayUserName;

    @SerializedName("CollectedMoneyBy")
    private String collectedMoneyBy;
    @SerializedName("CollectedMoneyDateTimestr")
    private String collectedMoneyDateTime;
    @SerializedName("CollectedMoneyByUserName")
    private String collectedMoneyByUserName;

    @SerializedName("PickedUpBy")
    private String pickedUpBy;
    @SerializedName("PickedUpDateTimestr")
    private String pickedUpDateTime;
    @SerializedName("PickedUpUserName")
    private String pickedUpUserName;

    @SerializedName("TransitBy")
    private String transitBy;
    @SerializedName("TransitDateTimestr")
    private String transitDateTime;
    @SerializedName("TransitUserName")
    private String transitUserName;

    @SerializedName("FoodReadyTime")
    private String foodReadyTime;

    @SerializedName("CancelBy")
    private String cancelBy;

    /**
     * Lower-case keys such as claimtime and conformtime are separate from the capitalised stage
     * keys, for example conformtime and ConfirmationTime fill two different fields.
     */
    @SerializedName("claimtime")
    private String claimTime;

    @SerializedName("conformtime")
    private String confirmTime;

    @SerializedName("totaltime")
    private String totalTime;

    @SerializedName("pickuptime")
    private String pickupTime;

    /**
     * Minute counts come as text too, so a caller needing arithmetic must parse the value itself
     * and handle null when the key was missing.
     */
    @SerializedName("totaltimeminutes")
    private String totalTimeMinutes;


    @SerializedName("assigntime")
    private String assignTime;

    @SerializedName("receivetime")
    private String receiveTime;


    @SerializedName("totaldeltime")
    private String totalDelTime;
    @SerializedName("totaldeltimeminutes")
    private String totalDelTimeMinutes;

    @SerializedName("totalassigntime")
    private String totalAssignTime;
    @SerializedName("totalassignandpickuptime")
    private String totalAssignAndPickupTime;

    @SerializedName("createpickup")
    private String createPickup;
    @SerializedName("createandpickupminutes")
    private String createAndPickupMinutes;

    @SerializedName("claimandpick")
    private String claimAndPick;

    @SerializedName("claimandpickminutes")
    private String claimAndPickMinutes;

    @SerializedName("claimandreceive")
    private String claimAndReceive;

    @SerializedName("claimandreceiveminutes")
    private String claimAndReceiveMinutes;

    @SerializedName("Ordertype")
    private String orderType;

    @SerializedName("OrdersCount")
    private String ordersCount;

    @SerializedName("EmailCount")
    private String emailCount;

    @SerializedName("OrderEmailTimestr")
    private String orderEmailTime;

    @SerializedName("FutureDaysCount")
    private String futureDaysCount;

    @SerializedName("ShippingTrackUrl")
    private String shippingTrackUrl;

    @SerializedName("OrderNotes")
    private String orderNotes;

    /**
     * Gson uses this no-argument constructor when it creates the object, so field initializers
     * run; a class without one would be allocated without running any constructor.
     */
    public OrderTimeline() {
    }


    /**
     * Each getter returns the raw stored text, or null when the response lacked the key; none of
     * them trims, parses or supplies a default.
     */
    public String getAssignedTo() {
        return assignedTo;
    }

    public String getAssignedDateTime() {
        return assignedDateTime;
    }

    public String getAssignedUserName() {
        return assignedUserName;
    }

    public String getClaimedDateTime() {
        return claimedDateTime;
    }

    public String getClaimedUserName() {
        return claimedUserName;
    }

    public String getCompletedDateTime() {
        return completedDateTime;
    }

    public String getCompletedUserName() {
        return completedUserName;
    }

    public String getConfirmedDateTime() {
        return confirmedDateTime;
    }

    public String getConfirmedUserName() {
        return confirmedUserName;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getSignature() {
        return signature;
    }

    public String getDeliveredDateTime() {
        return deliveredDateTime;
    }

    public String getDeliveredUserName() {
        return deliveredUserName;
    }

    public String getNotifiedDelayDateTime() {
        return notifiedDelayDateTime;
    }

    public String getNotifiedDelayUserName() {
        return notifiedDelayUserName;
    }

    public String getPickedUpDateTime() {
        return pickedUpDateTime;
    }

    public String getTransitDateTime() {
        return transitDateTime;
    }

    public String getTransitUserName() {
        return transitUserName;
    }

    public String getPickedUpUserName() {
        return pickedUpUserName;
    }

    public String getOrderNotes() {
        return orderNotes;
    }
}
