/*
 * Volley response listener that casts each response it receives to a JSONObject.
 */
package app.account;

import com.android.volley.Response;

import org.json.JSONObject;

class JsonCallback implements Response.Listener {
    JsonCallback(ClockInFragment parent) {
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jobj = (JSONObject) response;
    }
}
