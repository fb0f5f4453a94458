/*
 * Holds a date, a status and a user id, written to JSON as "Date", "Status" and "UserId"; Gson can
 * use the empty constructor, and the other constructor sets all three fields.
 */
package app.orders.model;

import com.google.gson.annotations.SerializedName;

public class DateStatusUser
{
  public DateStatusUser()
  {}
  public DateStatusUser(String date,String status,String userId)
  {
    this.date=date;
    this.status=status;
    this.userId=userId;
  }

    @SerializedName("Date")
    private String date;
    @SerializedName("Status")
    private String status;
    @SerializedName("UserId")
    private String userId;
}
