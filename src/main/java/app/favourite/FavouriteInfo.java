/*
 * One favourite entry read by Gson. Only the zone id is exposed, and any key absent from the JSON
 * leaves its field null.
 */
package app.favourite;

import com.google.gson.annotations.SerializedName;

public class FavouriteInfo {
    @SerializedName("FavouriteId")
    private String favouriteId;

    @SerializedName("LastUpdatedDateTimestr")
    private String lastUpdatedDateTime;

    @SerializedName("CreatedDateTimestr")
    private String createdDateTime;

    @SerializedName("ZoneId")
    private String zoneId;

    @SerializedName("UserId")
    private String userId;

    public String getZoneId() {
        return zoneId;
    }
}
