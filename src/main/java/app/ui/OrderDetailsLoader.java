/*
 * Fills one order's details from a parsed XML element. Each value is read through
 * state.xp.getValue by tag name and turned into a string with toString. Money, customer, address
 * and note fields go onto the loading task. Status, staff names, timestamps, payment, promotion
 * and source fields go onto the task's owner. The method keeps no state of its own, so running it
 * twice on the same element writes the same values again.
 */
package app.ui;

import zenriMex.MunchEm.DeliverEm.NotificationsClass;

/**
 * Copies one order's XML fields into the shared loading state and its owner, so that state must be
 * fully built, with element and xp set, before run() is called.
 */
public class OrderDetailsLoader implements Runnable {

    /**
     * run() reads element and xp from this task and writes its results back into the task and into
     * state.owner.
     */
    public final NotificationsClass.GroupLoadingTask state;

    public OrderDetailsLoader(NotificationsClass.GroupLoadingTask state) {
        this.state = state;
    }

    @Override
    public void run() {
        // getValue returns "" for a missing tag, so every field is set, empty where its tag is absent.
        state.subtotal = state.xp.getValue(state.element, "SubTotal").toString();
        state.tax = state.xp.getValue(state.element, "TaxesBystate").toString();
        state.total = state.xp.getValue(state.element, "TotalPrice").toString();
        state.deliveryFee = state.xp.getValue(state.element, "DeliveryFee").toString();
        // First and last names are stored separately; nothing here joins them.
        state.customerFirstName = state.xp.getValue(state.element, "FirstName").toString();
        state.customerLastName = state.xp.getValue(state.element, "LastName").toString();
        state.customerPhone = state.xp.getValue(state.element, "PhoneNumber").toString();
        state.addressLine1 = state.xp.getValue(state.element, "Line1").toString();
        state.addressLine2 = state.xp.getValue(state.element, "Line2").toString();
        state.city = state.xp.getValue(state.element, "City").toString();
        state.state = state.xp.getValue(state.element, "State").toString();
        state.zipCode = state.xp.getValue(state.element, "Zip").toString();
        state.orderInstruction = state.xp.getValue(state.element, "Note").toString();
        // ClaimedUserName and ContactNumber1 go onto the owner, unlike the customer fields around
        // them, which stay on the task.
        state.owner.claimedUserName = state.xp.getValue(state.element, "ClaimedUserName").toString();
        state.owner.restaurantPhone = state.xp.getValue(state.element, "ContactNumber1").toString();
        // The OrderTip tag feeds serviceFee, so the tip amount is held under that name.
        state.serviceFee = state.xp.getValue(state.element, "OrderTip").toString();
        state.owner.currencyCode = state.xp.getValue(state.element, "Currency").toString();
        state.owner.appName = state.xp.getValue(state.element, "AppName").toString();
        // The order's own user id is only logged; owner.userId is the signed-in user's.
        String orderUserId = state.xp.getValue(state.element, "UserId").toString();
        // PaymentMode, PromotionCode and PromotionDiscountAmount are kept as raw strings. An order
        // without a promotion ends up with "" in both promotion fields.
        state.owner.paymentMode = state.xp.getValue(state.element, "PaymentMode").toString();
        state.owner.promotionCode = state.xp.getValue(state.element, "PromotionCode").toString();
        state.owner.promotionDiscount = state.xp.getValue(state.element, "PromotionDiscountAmount").toString();
        state.owner.convenienceFee = state.xp.getValue(state.element, "ConvenienceFeePercentage").toString();
        // An empty or null fee becomes "0". For example, a missing ConvenienceFeePercentage tag
        // gives "", which becomes "0", while "2.5" stays as it is.
        if (state.owner.convenienceFee != null) {
            if (state.owner.convenienceFee.equalsIgnoreCase("")) {
                state.owner.convenienceFee = "0";
            }
        } else {
            state.owner.convenienceFee = "0";
        }
        // DeliveryDate, Time and CreatedDate go into three separate owner fields as unparsed
        // strings.
        state.owner.deliveryDate2 = state.xp.getValue(state.element, "DeliveryDate").toString();
        state.owner.orderTime = state.xp.getValue(state.element, "Time").toString();
        state.owner.entityType = state.xp.getValue(state.element, "EntityType").toString();
        // The ItemState tag becomes owner.orderStatus.
        state.owner.orderStatus = state.xp.getValue(state.element, "ItemState").toString();
        state.owner.orderDateTime = state.xp.getValue(state.element, "CreatedDate").toString();
        // Overwrites whatever owner.locationId held before with this order's location.
        state.owner.locationId = state.xp.getValue(state.element, "LocationId").toString();
        System.out.println("CLIME " + state.owner.claimedUserName);
        state.owner.assignedDriver = state.xp.getValue(state.element, "AssignedUserName").toString();
        state.owner.deliveredUserName = state.xp.getValue(state.element, "DeliveredUserName").toString();
        // PickedUpUserName is stored in assignedUserId, and TransitUserName in onWayStatus.
        state.owner.assignedUserId = state.xp.getValue(state.element, "PickedUpUserName").toString();
        state.owner.onWayStatus = state.xp.getValue(state.element, "TransitUserName").toString();
        // ConfirmedUserName is stored in confirmedBy2.
        state.owner.confirmedBy2 = state.xp.getValue(state.element, "ConfirmedUserName").toString();
        state.owner.completedUserName = state.xp.getValue(state.element, "CompletedUserName").toString();
        state.owner.notifiedDelayUserName = state.xp.getValue(state.element, "NotifiedDelayUserName").toString();
        // Receipt and Signature are kept as the raw XML strings, not converted to booleans.
        state.owner.receiptFlag = state.xp.getValue(state.element, "Receipt").toString();
        state.owner.signatureFlag = state.xp.getValue(state.element, "Signature").toString();
        state.owner.assignedDateTime = state.xp.getValue(state.element, "AssignedDaeTime").toString();
        state.owner.claimedDateTime = state.xp.getValue(state.element, "ClaimedDateTime").toString();
        state.owner.completedDateTime = state.xp.getValue(state.element, "CompletedDateTime").toString();
        state.owner.confirmedDateTime = state.xp.getValue(state.element, "ConfirmedDateTime").toString();
        state.owner.deliveredDateTime = state.xp.getValue(state.element, "DeliveredDateTime").toString();
        state.owner.pickedUpDateTime = state.xp.getValue(state.element, "PickedUpDateTime").toString();
        // TransitDateTime is only printed and is not stored in any field.
        String transitDateTime = state.xp.getValue(state.element, "TransitDateTime").toString();
        System.out.println("TransitDateTime " + transitDateTime);
        state.owner.notifiedDelayDateTime = state.xp.getValue(state.element, "NotifiedDelayDateTime").toString();
        // OrderNotes goes to owner.deliveryInstructions, while the separate Note tag, read
        // earlier, went to state.orderInstruction.
        state.owner.deliveryInstructions = state.xp.getValue(state.element, "OrderNotes").toString();
        state.owner.userOrderNotes = state.xp.getValue(state.element, "UserOrderNotes").toString();
        state.owner.vipCustomer = state.xp.getValue(state.element, "VIPStatus").toString();
        state.owner.creditCardName = state.xp.getValue(state.element, "CardHoldersName").toString();
        // CardNumber is stored as given; nothing here trims it.
        state.owner.cardLastDigits = state.xp.getValue(state.element, "CardNumber").toString();
        // Platforms becomes orderFrom and ActionType becomes orderSource.
        state.owner.orderFrom = state.xp.getValue(state.element, "Platforms").toString();
        state.owner.orderSource = state.xp.getValue(state.element, "ActionType").toString();
        // From here on the lines only print to standard output and change no field.
        System.out.println("LocationId AssignedUserName, DeliveredUserName, PickedUpUserName, TransitUserName, ConfirmedUserName" + state.owner.locationId +", "+state.owner.assignedDriver +", "+state.owner.deliveredUserName +", "+ state.owner.assignedUserId+", "+state.owner.onWayStatus +", "+ state.owner.confirmedBy2);
        System.out.println("CLIME " + state.owner.claimedUserName);
        System.out.println("Order_state " + state.owner.orderStatus);
        System.out.println("Payment_mode " + state.owner.paymentMode);
        System.out.println("PromotionCode " + state.owner.promotionCode);
        System.out.println("PromotionDiscountAmount " + state.owner.promotionDiscount);
        System.out.println("Conviencefee " + state.owner.convenienceFee);
        System.out.println("Order UserId " + orderUserId);
        System.out.println("Order AppName " + state.owner.appName);
        System.out.println("Order_type " + state.owner.entityType);
    }
}
