package app.ui;

import zenriMex.MunchEm.DeliverEm.TrackDrivers;

/**
 * Keeps the FetchDriversTask it was given and declares no methods of its own.
 */
public class CameraChangeListener implements c.d.a.b.h.b_2.a_2 {

    public final TrackDrivers.FetchDriversTask driverListener;
    public CameraChangeListener(TrackDrivers.FetchDriversTask driverListener) {
        this.driverListener = driverListener;
    }

}
