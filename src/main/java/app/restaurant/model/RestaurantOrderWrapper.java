/*
 * Outer request object: Gson writes it as Restaurant holding AppName and RestaurantOrder, with the
 * metadata nested inside.
 */
package app.restaurant.model;

import com.google.gson.annotations.SerializedName;

public class RestaurantOrderWrapper {
    @SerializedName("Restaurant")
    private AppOrderPayload orderRestaurant;

    public RestaurantOrderWrapper(AppOrderPayload orderRestaurant) {
        this.orderRestaurant = orderRestaurant;
    }
}
