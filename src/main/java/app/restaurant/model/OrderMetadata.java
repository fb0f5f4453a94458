/*
 * Order details built in code and sent as JSON: app id, delivery date, generated id, item state,
 * update time, platforms, time, and the user's id and name. The two constructors differ only in
 * the delivery date.
 */
package app.restaurant.model;

import com.google.gson.annotations.SerializedName;

public class OrderMetadata {
    @SerializedName("AppId")
    private String appId;
    @SerializedName("DeliveryDate")
    private String deliveryDate;
    @SerializedName("GenerateId")
    private String generateId;
    @SerializedName("ItemState")
    private String itemState;
    @SerializedName("LastUpdatedDateTime")
    private String lastUpdatedDateTime;
    @SerializedName("Platforms")
    private String platforms;
    @SerializedName("Time")
    private String time;
    @SerializedName("UserId")
    private String userId;
    @SerializedName("UserName")
    private String userName;

    /**
     * Leaves deliveryDate null, and under Gson's default settings, which drop null fields, the
     * output then has no DeliveryDate key at all.
     */
    public OrderMetadata(String appId, String generateId, String itemState, String lastUpdatedDateTime, String platforms,
                         String time, String userId, String userName) {
        this.appId = appId;
        this.generateId = generateId;
        this.itemState = itemState;
        this.lastUpdatedDateTime = lastUpdatedDateTime;
        this.platforms = platforms;
        this.time = time;
        this.userId = userId;
        this.userName = userName;
    }


    /**
     * All nine arguments are strings, so only the number of arguments picks this constructor over
     * the other one. deliveryDate sits second, between appId and generateId.
     */
    public OrderMetadata(String appId, String deliveryDate, String generateId, String itemState, String lastUpdatedDateTime, String platforms, String time, String userId, String userName) {
        this.appId = appId;
        this.deliveryDate = deliveryDate;
        this.generateId = generateId;
        this.itemState = itemState;
        this.lastUpdatedDateTime = lastUpdatedDateTime;
        this.platforms = platforms;
        this.time = time;
        this.userId = userId;
        this.userName = userName;
    }


}
