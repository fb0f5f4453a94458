/*
 * Volley success listener for the admin notification POST that AdminNotifyStatusCallback queues;
 * its constructor and onResponse bodies are empty, so a reply changes nothing.
 */
package app.ui;

import zenriMex.MunchEm.DeliverEm.NotificationsClass;

import com.android.volley.Response;

import org.json.JSONObject;

public class AdminNotifyResponseListener implements Response.Listener<JSONObject> {

    public AdminNotifyResponseListener(NotificationsClass orderDetails) {
    }

    @Override
    public void onResponse(JSONObject response) {
    }
}
