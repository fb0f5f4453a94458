package app.ui;

import zenriMex.MunchEm.DeliverEm.DriverTracking;

/**
 * Logs errors from driver tracking requests.
 */
public class TrackingErrorListener implements c.a.b.q.a_2 {

    /**
     * The tracking screen is taken but not kept; errors are only logged under its tag.
     */
    public TrackingErrorListener(DriverTracking driverTracking) {
    }

    @Override
    public void a(c.a.b.u error) {
        c.a.b.v.b(DriverTracking.TAG, c.a.a.a.a_2.g("Error:in  ").append(error.getMessage()).toString());
    }
}
