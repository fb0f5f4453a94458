/*
 * Receives location updates, stores the newest fix on the owning NotificationsClass, and then asks
 * it to re-check actions that wait on a location.
 */
package app.ui;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import zenriMex.MunchEm.DeliverEm.NotificationsClass;

import java.text.DateFormat;
import java.util.Date;

public class LocationUpdateCallback extends LocationCallback {
    public final NotificationsClass owner;

    public LocationUpdateCallback(NotificationsClass notificationsClass) {
        super();
        this.owner=notificationsClass;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {

        // getLastLocation is the most recent fix in the result. It is stored first, so the static
        // check below, which receives owner, sees it.
        owner.currentLocation = locationResult.getLastLocation();
        DateFormat.getTimeInstance().format(new Date());
        NotificationsClass.checkLocationPendingActions(owner);

    }
}
