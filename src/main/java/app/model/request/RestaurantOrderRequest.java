package app.model.request;

/**
 * Names the app together with the order change being sent.
 */
public class RestaurantOrderRequest {
    @c.d.c.v.b_2("AppName")
    private String appName;
    @c.d.c.v.b_2("RestaurantOrder")
    private RestaurantOrder restaurantOrder;

    public RestaurantOrderRequest(String appName, RestaurantOrder restaurantOrder) {
        this.appName = appName;
        this.restaurantOrder = restaurantOrder;
    }
}
