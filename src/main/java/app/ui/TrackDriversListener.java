package app.ui;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import zenriMex.MunchEm.DeliverEm.TrackDrivers;

/**
 * Holds the FetchDriversTask that created it. A marker tap keeps the map's default handling
 * (the driver's info window opens and the camera centres on the marker).
 */
public class TrackDriversListener implements GoogleMap.OnMarkerClickListener {
    public final TrackDrivers.FetchDriversTask owner;

    public TrackDriversListener(TrackDrivers.FetchDriversTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
