/*
 * Request body that Gson writes as a single DriverId key holding the given id.
 */
package app.favourite;

import com.google.gson.annotations.SerializedName;

public class DriverRequest {
    @SerializedName("DriverId")
    private String driverId;

    public DriverRequest(String driverId) {
        this.driverId = driverId;
    }
}
