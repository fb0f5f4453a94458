/*
 * Wraps a RestaurantOrderHolder under the Restaurant key, giving JSON shaped as Restaurant, then
 * RestaurantOrder.
 */
package app.order.response;

import com.google.gson.annotations.SerializedName;

public class RestaurantEnvelope {
    @SerializedName("Restaurant") private RestaurantOrderHolder restaurant;

    public RestaurantEnvelope(RestaurantOrderHolder restaurant) {
        this.restaurant = restaurant;
    }
}
