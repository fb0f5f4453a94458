/*
 * A Volley success listener for JSON responses. The constructor stores nothing, and onResponse
 * only casts the object into a local.
 */
package app.ui;

import zenriMex.MunchEm.DeliverEm.GCMNDisplay;

import com.android.volley.Response;

import org.json.JSONObject;

public class JsonResponseListener implements Response.Listener<JSONObject> {
    public JsonResponseListener(GCMNDisplay activity) {

    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject firstResponse = (JSONObject) response;

    }
}
