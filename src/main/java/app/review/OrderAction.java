/*
 * Request body pairing an Action string with an OrderId; both are written as given, with no check.
 */
package app.review;

import com.google.gson.annotations.SerializedName;

public class OrderAction {
    @SerializedName("Action")
    private String action;

    @SerializedName("OrderId")
    private String orderId;

    public OrderAction(String action, String orderId) {
        this.action = action;
        this.orderId = orderId;
    }


}
