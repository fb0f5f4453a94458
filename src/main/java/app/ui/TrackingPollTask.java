/*
 * Each run counts a request, fetches driver orders for the shared tracking object, then reposts
 * itself on that object's handler 5000 ms later, so one post starts a five-second polling loop.
 */
package app.ui;

import zenriMex.MunchEm.DeliverEm.DriverTracking;

public class TrackingPollTask implements Runnable {

    public final AddressResponseListener tracker;

    public TrackingPollTask(AddressResponseListener tracking) {
        this.tracker = tracking;
    }
    @Override
    public void run() {
        tracker.tracking.requestCount++;
        System.out.println("handler calling" + tracker.tracking.requestCount);
        DriverTracking.fetchDriverOrders(tracker.tracking);
        tracker.tracking.handler.postDelayed(this, 5000);
    }
}
