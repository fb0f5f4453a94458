/*
 * Pairs an app name with an OrderMetadata for sending. Gson writes them as AppName and
 * RestaurantOrder, and RestaurantOrderWrapper nests this object under Restaurant.
 */
package app.restaurant.model;

import com.google.gson.annotations.SerializedName;

public class AppOrderPayload {

    @SerializedName("AppName")
    private String appName;
    @SerializedName("RestaurantOrder")
    private OrderMetadata restaurantOrder;

    public AppOrderPayload(String appName, OrderMetadata orderMetadata) {
        this.appName = appName;
        this.restaurantOrder = orderMetadata;
    }

}
