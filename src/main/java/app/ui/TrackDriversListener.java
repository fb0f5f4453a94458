package app.ui;

import zenriMex.MunchEm.DeliverEm.TrackDrivers;

/**
 * Holds the FetchDriversTask that created it.
 */
public class TrackDriversListener implements c.d.a.b.h.b_2.b_3 {
    public final TrackDrivers.FetchDriversTask owner;

    public TrackDriversListener(TrackDrivers.FetchDriversTask owner) {
        this.owner = owner;
    }
}
