package app.model.request;

/**
 * One order update sent to the server. Every field is a string and is serialised under the
 * capitalised key on its annotation.
 */
public class RestaurantOrder {
    @c.d.c.v.b_2("Action")
    private String action;
    @c.d.c.v.b_2("LastUpdatedDateTime")
    private String lastUpdatedDateTime;
    @c.d.c.v.b_2("AppId")
    private String appId;
    @c.d.c.v.b_2("AssignedBy")
    private String assignedBy;
    @c.d.c.v.b_2("DeliveryTime")
    private String deliveryTime;
    @c.d.c.v.b_2("GenerateId")
    private String generateId;
    @c.d.c.v.b_2("ItemState")
    private String itemState;
    @c.d.c.v.b_2("Platforms")
    private String platforms;
    @c.d.c.v.b_2("Time")
    private String time;
    @c.d.c.v.b_2("UserId")
    private String userId;
    @c.d.c.v.b_2("UserName")
    private String userName;

    /**
     * The arguments are positional and all strings, so swapping two, such as deliveryTime and
     * time, still compiles but sends wrong data.
     */
    public RestaurantOrder(String action, String lastUpdatedDateTime, String appId, String assignedBy, String deliveryTime, String generateId, String itemState, String platforms, String time, String userId, String userName) {
        this.action = action;
        this.lastUpdatedDateTime = lastUpdatedDateTime;
        this.appId = appId;
        this.assignedBy = assignedBy;
        this.deliveryTime = deliveryTime;
        this.generateId = generateId;
        this.itemState = itemState;
        this.platforms = platforms;
        this.time = time;
        this.userId = userId;
        this.userName = userName;
    }

}
