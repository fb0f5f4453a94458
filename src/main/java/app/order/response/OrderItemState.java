/*
 * Carries one order's item state, last update time and acting user as five Strings set only by the
 * constructor. The annotations set the JSON names when Gson writes it, as when it is nested inside
 * RestaurantOrderHolder.
 */
package app.order.response;

import com.google.gson.annotations.SerializedName;

public class OrderItemState {
    @SerializedName("LastUpdatedDateTime") private String lastUpdatedDateTime;
    @SerializedName("ItemState")         private String itemState;
    @SerializedName("OrderId")            private String orderId;
    @SerializedName("UserId")             private String userId;
    @SerializedName("UserName")           private String userName;

    public OrderItemState(String lastUpdatedDateTime, String itemState,
                          String orderId, String userId, String userName) {
        this.lastUpdatedDateTime = lastUpdatedDateTime;
        this.itemState = itemState;
        this.orderId = orderId;
        this.userId = userId;
        this.userName = userName;
    }

}
