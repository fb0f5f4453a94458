/*
 * Volley error listener for the admin notification POST; its constructor and onErrorResponse
 * bodies are empty, so a failure changes nothing.
 */
package app.ui;

import zenriMex.MunchEm.DeliverEm.NotificationsClass;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorResponseListener implements Response.ErrorListener {

    public ErrorResponseListener(NotificationsClass orderDetails) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
