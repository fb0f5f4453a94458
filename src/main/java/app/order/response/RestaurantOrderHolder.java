/*
 * Places one OrderItemState under the RestaurantOrder key, stored as passed to the constructor.
 */
package app.order.response;

import com.google.gson.annotations.SerializedName;

public class RestaurantOrderHolder {
    @SerializedName("RestaurantOrder") private OrderItemState restaurantOrder;

    public RestaurantOrderHolder(OrderItemState restaurantOrder) {
        this.restaurantOrder = restaurantOrder;
    }
}
