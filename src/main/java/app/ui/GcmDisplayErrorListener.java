/*
 * Volley error listener for GCMNDisplay; the constructor keeps no reference to the screen it is
 * given.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import zenriMex.MunchEm.DeliverEm.GCMNDisplay;

public class GcmDisplayErrorListener implements Response.ErrorListener {
    public GcmDisplayErrorListener(GCMNDisplay gcmnDisplay) {
    }

    // Errors are ignored
    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
