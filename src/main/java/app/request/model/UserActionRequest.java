/*
 * Request body naming an action and a user email; the two-argument constructor fills both, and
 * Gson writes them under GetAction and UserEmail.
 */
package app.request.model;

import com.google.gson.annotations.SerializedName;

public class UserActionRequest {
    @SerializedName("GetAction")
    private String action;
    @SerializedName("UserEmail")
    private String userEmail;

    public UserActionRequest() {
    }

    public UserActionRequest(String action, String userEmail) {
        this.action = action;
        this.userEmail = userEmail;
    }
}
