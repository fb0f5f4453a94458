/*
 * Holds a date, an entity type and a user id, written to JSON as "Date", "EntityType" and
 * "UserId"; Gson can use the empty constructor, and the other constructor sets all three fields.
 */
package app.orders.response;

import com.google.gson.annotations.SerializedName;

public class EntityUserDate
{
    public EntityUserDate()
    {}
    public EntityUserDate(String date,String entityType,String userId)
    {
      this.date=date;
      this.entityType=entityType;
      this.userId=userId;
    }

    @SerializedName("Date")
    private String date;
    @SerializedName("EntityType")
    private String entityType;
    @SerializedName("UserId")
    private String userId;

}
