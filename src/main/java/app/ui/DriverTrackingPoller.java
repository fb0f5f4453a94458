/*
 * Runnable that adds one to the owner's request counter, fetches that owner's driver orders, and
 * then reposts itself on the owner's handler with a 5000 ms delay, so it repeats for as long as it
 * stays posted.
 */
package app.ui;

import zenriMex.MunchEm.DeliverEm.DriverTracking;

public class DriverTrackingPoller implements Runnable {
    public final DriverTracking.PollingTask task;

    public DriverTrackingPoller(DriverTracking.PollingTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        task.owner.requestCount++;
        System.out.println("handler calling" + task.owner.requestCount);
        DriverTracking.fetchDriverOrders(task.owner);
        task.owner.handler.postDelayed(this, 5000);
    }
}
