package zenriMex.MunchEm.DeliverEm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;


/** The driver's location service, as Home starts it: each new position goes to the backend, and a stop reached is reported. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest extends LoggedInDriver {
    ShadowLocationManager gps;

    @Before
    public void deviceWithGps() throws IllegalAccessException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The device's GPS reports a position, half a minute after the last one (the service asks for one each 30 s). */
    void at(double lat, double lng) {
        later(Duration.ofSeconds(30));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps.simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeStartsTheServiceWhichPostsEachPositionAndReportsAStopReached() {
        openOrders();
        Intent started = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            if (LocationService.class.getName().equals(i.getComponent().getClassName())) started = i;
        assertNotNull("Home started no LocationService", started);
        assertEquals(DRIVER, started.getStringExtra("USERID"));
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);

        // A position on the way: kept on the driver (what the admin's Track Drivers shows) and in CurrentLoc.
        Map<String, String> driver = backend.first("User", "UserId", DRIVER);
        at(30.2655, -97.7415);
        waitFor("the posted position", () -> "30.2655".equals(driver.get("Latitude")));
        assertEquals("-97.7415", driver.get("Longitude"));
        SharedPreferences current = RuntimeEnvironment.getApplication().getSharedPreferences("CurrentLoc", Context.MODE_PRIVATE);
        waitFor("CurrentLoc", () -> "30.2655".equals(current.getString("lat", "")));
        assertEquals("-97.7415", current.getString("lng", ""));
        assertNull(backend.first("ReachedPoint", "PointName", DRIVER));

        // At the restaurant of the driver's open order: the backend answers "Reached" and the service reports it.
        at(30.2640, -97.7400);
        waitFor("the reached point", () -> backend.first("ReachedPoint", "PointName", DRIVER) != null);
        assertEquals("30.264", backend.first("ReachedPoint", "PointName", DRIVER).get("Latitude"));

        // Stopped (sign-out stops it): later positions are no longer posted.
        service.destroy();
        at(30.3000, -97.7000);
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30.264", driver.get("Latitude"));
    }
}
