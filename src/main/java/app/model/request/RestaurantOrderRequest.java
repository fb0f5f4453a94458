/*
 * Wraps an order with the app name, so Gson writes one JSON object holding "AppName" and a nested
 * "RestaurantOrder" object.
 */
package app.model.request;

import com.google.gson.annotations.SerializedName;

public class RestaurantOrderRequest {
    @SerializedName("AppName")
    private String appName;
    @SerializedName("RestaurantOrder")
    private RestaurantOrder restaurantOrder;

    public RestaurantOrderRequest(String appName, RestaurantOrder restaurantOrder) {
        this.appName = appName;
        this.restaurantOrder = restaurantOrder;
    }
}
