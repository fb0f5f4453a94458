package app.ui;

import zenriMex.MunchEm.DeliverEm.NotificationsClass;

/**
 * Copies one order's XML fields into the shared loading state and its owner, so that state must be
 * fully built, with orderElement and xmlHelper set, before run() is called.
 */
public class OrderDetailsLoader implements Runnable {

    public final NotificationsClass.GroupLoadingTask state;

    public OrderDetailsLoader(NotificationsClass.GroupLoadingTask state) {
        this.state = state;
    }

    @Override
    public void run() {
        // Every lookup is followed by toString() with no null guard, so a missing tag throws right
        // here and the fields after it keep their old values.
        state.Subtotal = state.xmlHelper.getValue(state.orderElement, "SubTotal").toString();
        state.TaxesByState = state.xmlHelper.getValue(state.orderElement, "TaxesBystate").toString();
        state.TotalPrice = state.xmlHelper.getValue(state.orderElement, "TotalPrice").toString();
        state.DeliveryFee = state.xmlHelper.getValue(state.orderElement, "DeliveryFee").toString();
        state.FirstName = state.xmlHelper.getValue(state.orderElement, "FirstName").toString();
        state.LastName = state.xmlHelper.getValue(state.orderElement, "LastName").toString();
        state.Receiver_Phone = state.xmlHelper.getValue(state.orderElement, "PhoneNumber").toString();
        state.Line1 = state.xmlHelper.getValue(state.orderElement, "Line1").toString();
        state.Line2 = state.xmlHelper.getValue(state.orderElement, "Line2").toString();
        state.City = state.xmlHelper.getValue(state.orderElement, "City").toString();
        state.State = state.xmlHelper.getValue(state.orderElement, "State").toString();
        state.Zip = state.xmlHelper.getValue(state.orderElement, "Zip").toString();
        state.Instructions = state.xmlHelper.getValue(state.orderElement, "Note").toString();
        // Some fields are filled from tags whose names differ from the field name, such as
        // claimedTime from ContactNumber1 and CompletedTime from OrderTip, so any reader of these
        // fields gets those tag values.
        state.owner.clime = state.xmlHelper.getValue(state.orderElement, "ClaimedUserName").toString();
        state.owner.claimedTime = state.xmlHelper.getValue(state.orderElement, "ContactNumber1").toString();
        state.CompletedTime = state.xmlHelper.getValue(state.orderElement, "OrderTip").toString();
        state.owner.stateZone = state.xmlHelper.getValue(state.orderElement, "Currency").toString();
        state.owner.app_name = state.xmlHelper.getValue(state.orderElement, "AppName").toString();
        state.owner.user_id = state.xmlHelper.getValue(state.orderElement, "UserId").toString();
        state.owner.paymentmode = state.xmlHelper.getValue(state.orderElement, "PaymentMode").toString();
        state.owner.promotion_title = state.xmlHelper.getValue(state.orderElement, "PromotionCode").toString();
        state.owner.promotion_value = state.xmlHelper.getValue(state.orderElement, "PromotionDiscountAmount").toString();
        // The fee is read as a string; it is forced to "0" below so later code always has a
        // number-like value.
        state.owner.convenience_fee = state.xmlHelper.getValue(state.orderElement, "ConvenienceFeePercentage").toString();
        // An empty string and null are both normalised to "0"; other text, even blank spaces, is
        // kept unchanged.
        if (state.owner.convenience_fee != null) {
            if (state.owner.convenience_fee.equalsIgnoreCase("")) {
                state.owner.convenience_fee = "0";
            }
        } else {
            state.owner.convenience_fee = "0";
        }
        state.owner.date = state.xmlHelper.getValue(state.orderElement, "DeliveryDate").toString();
        state.owner.time = state.xmlHelper.getValue(state.orderElement, "Time").toString();
        state.owner.order_type = state.xmlHelper.getValue(state.orderElement, "EntityType").toString();
        state.owner.order_state = state.xmlHelper.getValue(state.orderElement, "ItemState").toString();
        state.owner.dateCurrent = state.xmlHelper.getValue(state.orderElement, "CreatedDate").toString();
        state.owner.MenuLocationId = state.xmlHelper.getValue(state.orderElement, "LocationId").toString();
        // Only debug output to stdout; it changes no state and can be moved or dropped.
        System.out.println("CLIME " + state.owner.clime);
        state.owner.assigned_driver = state.xmlHelper.getValue(state.orderElement, "AssignedUserName").toString();
        state.owner.delivered_driver = state.xmlHelper.getValue(state.orderElement, "DeliveredUserName").toString();
        state.owner.pickedUp_driver = state.xmlHelper.getValue(state.orderElement, "PickedUpUserName").toString();
        state.owner.onWay_driver = state.xmlHelper.getValue(state.orderElement, "TransitUserName").toString();
        state.owner.confirmed_driver = state.xmlHelper.getValue(state.orderElement, "ConfirmedUserName").toString();
        state.owner.completed_driver = state.xmlHelper.getValue(state.orderElement, "CompletedUserName").toString();
        state.owner.notifyDelay_driver = state.xmlHelper.getValue(state.orderElement, "NotifiedDelayUserName").toString();
        state.owner.Receipt = state.xmlHelper.getValue(state.orderElement, "Receipt").toString();
        state.owner.ActionType_Signature = state.xmlHelper.getValue(state.orderElement, "Signature").toString();
        // The tag name spelled AssignedDaeTime is read as written and must match the XML exactly
        // to be found.
        state.owner.assigned_Dae = state.xmlHelper.getValue(state.orderElement, "AssignedDaeTime").toString();
        state.owner.claimed_Dae = state.xmlHelper.getValue(state.orderElement, "ClaimedDateTime").toString();
        state.owner.completed_Dae = state.xmlHelper.getValue(state.orderElement, "CompletedDateTime").toString();
        state.owner.confirmed_Dae = state.xmlHelper.getValue(state.orderElement, "ConfirmedDateTime").toString();
        state.owner.delivered_Dae = state.xmlHelper.getValue(state.orderElement, "DeliveredDateTime").toString();
        state.owner.pickedUp_Dae = state.xmlHelper.getValue(state.orderElement, "PickedUpDateTime").toString();
        state.owner.transit_Dae = state.xmlHelper.getValue(state.orderElement, "TransitDateTime").toString();
        state.owner.notifyDelay_Dae = state.xmlHelper.getValue(state.orderElement, "NotifiedDelayDateTime").toString();
        state.owner.orderNotes = state.xmlHelper.getValue(state.orderElement, "OrderNotes").toString();
        state.owner.userOrderNotes = state.xmlHelper.getValue(state.orderElement, "UserOrderNotes").toString();
        state.owner.vipFlag = state.xmlHelper.getValue(state.orderElement, "VIPStatus").toString();
        state.owner.cardHolderName = state.xmlHelper.getValue(state.orderElement, "CardHoldersName").toString();
        state.owner.cardNumber = state.xmlHelper.getValue(state.orderElement, "CardNumber").toString();
        state.owner.source = state.xmlHelper.getValue(state.orderElement, "Platforms").toString();
        state.owner.ActionType = state.xmlHelper.getValue(state.orderElement, "ActionType").toString();
        // Field order in this log line follows the label list in the string, so change both
        // together.
        System.out.println("LocationId AssignedUserName, DeliveredUserName, PickedUpUserName, TransitUserName, ConfirmedUserName" + state.owner.MenuLocationId +", "+state.owner.assigned_driver +", "+state.owner.delivered_driver +", "+ state.owner.pickedUp_driver+", "+state.owner.onWay_driver +", "+ state.owner.confirmed_driver);
        System.out.println("CLIME " + state.owner.clime);
        System.out.println("Order_state " + state.owner.order_state);
        System.out.println("Payment_mode " + state.owner.paymentmode);
        System.out.println("PromotionCode " + state.owner.promotion_title);
        System.out.println("PromotionDiscountAmount " + state.owner.promotion_value);
        System.out.println("Conviencefee " + state.owner.convenience_fee);
        System.out.println("Order UserId " + state.owner.user_id);
        System.out.println("Order AppName " + state.owner.app_name);
        System.out.println("Order_type " + state.owner.order_type);
    }
}
