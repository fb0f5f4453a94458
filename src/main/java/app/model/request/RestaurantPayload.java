/*
 * Top-level request body, which serializes as {"Restaurant": {"AppName": ..., "RestaurantOrder":
 * {...}}}.
 */
package app.model.request;

import com.google.gson.annotations.SerializedName;

public class RestaurantPayload {
    @SerializedName("Restaurant")
    private RestaurantOrderRequest restaurant;

    public RestaurantPayload(RestaurantOrderRequest restaurant) {
        this.restaurant = restaurant;
    }
}
