/*
 * Body that Gson writes as {"GenerateId": id}; a null id is left out by default.
 */
package app.order.model;

import com.google.gson.annotations.SerializedName;

public class GenerateIdRequest {

    @SerializedName("GenerateId")
    private String generateId;

    public GenerateIdRequest(String generateId) {
        this.generateId = generateId;
    }
}
