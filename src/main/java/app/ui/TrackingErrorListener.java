/*
 * Logs the message of each failed driver tracking request at debug level, under the DriverTracking
 * tag.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import zenriMex.MunchEm.DeliverEm.DriverTracking;

/**
 * Logs errors from driver tracking requests.
 */
public class TrackingErrorListener implements Response.ErrorListener {

    /**
     * The argument is not stored, so the listener keeps no state.
     */
    public TrackingErrorListener(DriverTracking driverTracking) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyLog.d(DriverTracking.TAG, new StringBuilder("Error:in  ").append(error.getMessage()).toString());
    }
}
