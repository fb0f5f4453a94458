package app.model.request;

/**
 * Wraps an order request under the "Restaurant" key expected by the server.
 */
public class RestaurantPayload {
    @c.d.c.v.b_2("Restaurant")
    private RestaurantOrderRequest restaurant;

    public RestaurantPayload(RestaurantOrderRequest restaurant) {
        this.restaurant = restaurant;
    }
}
