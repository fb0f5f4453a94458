/*
 * Holds one order's details, written by Gson under the annotated keys and nested inside
 * RestaurantOrderRequest. Every value is a plain string, including times and platforms, so no
 * formatting or parsing happens here.
 */
package app.model.request;

import com.google.gson.annotations.SerializedName;

public class RestaurantOrder {
    @SerializedName("Action")
    private String action;
    @SerializedName("LastUpdatedDateTime")
    private String lastUpdatedDateTime;
    @SerializedName("AppId")
    private String appId;
    @SerializedName("AssignedBy")
    private String assignedBy;
    @SerializedName("DeliveryTime")
    private String deliveryTime;
    @SerializedName("GenerateId")
    private String generateId;
    @SerializedName("ItemState")
    private String itemState;
    @SerializedName("Platforms")
    private String platforms;
    @SerializedName("Time")
    private String time;
    @SerializedName("UserId")
    private String userId;
    @SerializedName("UserName")
    private String userName;

    /**
     * All eleven parameters are strings, so passing two in the wrong order still compiles and
     * sends swapped values. Keep calls aligned with this order, where lastUpdatedDateTime comes
     * second and time comes near the end.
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
