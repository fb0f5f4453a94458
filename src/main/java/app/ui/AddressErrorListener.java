/*
 * Volley error callback for the address lookup that logs the failure and, unless the tracking
 * screen is destroyed, posts a new TrackingPollTask on the screen's handler five seconds later, so
 * the driver is still polled without an address.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import zenriMex.MunchEm.DeliverEm.DriverTracking;

public class AddressErrorListener implements Response.ErrorListener {
    public final DriverTracking tracking;

    public AddressErrorListener(DriverTracking tracking) {
        this.tracking = tracking;
    }

    @Override
    public void onErrorResponse(VolleyError requestError) {
        VolleyLog.d(DriverTracking.TAG, "Error:in  " + requestError.getMessage());
        System.out.println("ERROR in ADDRESS " + requestError.getMessage());
        // Without the address the driver is still followed: polling starts as after a lookup.
        if (!tracking.isDestroyed()) {
            // Stored on the screen before posting, replacing any earlier task reference.
            tracking.refreshTask = new TrackingPollTask(new AddressResponseListener(tracking));
            tracking.handler.postDelayed(tracking.refreshTask, 5000);
        }
    }
}
