/*
 * Drives the admin's driver-tracking screens against the in-process backend. Each test starts from
 * the stored admin login written in @Before, then reaches TrackDrivers through Home's drawer
 * (zone) or builds TrackDrivers or DriverTracking directly. It hands the screen a MapHost's map
 * through onMapReady and starts the driver fetch that the host would otherwise start (located).
 * Movement is faked by editing the driver's User row and idling the main looper for 10 s or 5 s,
 * and the test then reads markers, camera and polylines back from MapHost. @After clears
 * RetrofitProvider.retrofit so each test builds a client against its own backend.
 */
package zenriMex.MunchEm.DeliverEm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import app.account.TrackDriversFragment;
import app.host.MapHost;
import app.network.RetrofitProvider;
import app.ui.CameraChangeListener;
import app.ui.TrackDriversRunner;
import backend.Backend;
import zenriMex.MunchEm.activities.DeliverEm_Home;

/** An admin's Track Drivers from Home's drawer: a zone's checked-in drivers on the map, refreshed every 10 s. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsSetting.class)
public class TrackDriversTest extends BackendTest {
    /**
     * DRIVER must match a User row in the backend, since later tests read and edit that row.
     * DOWNTOWN and EAST are the zone ids written into CheckIn rows and compared with
     * screen.zoneId.
     */
    static final String ADMIN = "11111111-1111-1111-1111-000000000002";
    static final String DRIVER = "11111111-1111-1111-1111-000000000001";
    static final String DOWNTOWN = "55555555-5555-5555-5555-000000000001";
    static final String EAST = "55555555-5555-5555-5555-000000000002";

    /** As in a fresh process: no session left in static fields by an earlier test. */
    @Before
    public void storedAdminLogin() throws IllegalAccessException {
        // These are the same OwnerLogin keys a login writes, here with the admin's USERID and
        // NEWROLENAME RestaurantAdmin. commit() writes synchronously, so DeliverEmMain sees them
        // as soon as it is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE).edit()
                .putString("USERID", ADMIN).putString("EMPLOYEENAME", "Ada Admin").putString("EMAILID", "")
                .putString("ROLENAME", "MasterAdmin").putString("COMPANYID", "22222222-2222-2222-2222-000000000001")
                .putString("LOCATIONCOUNT", "1").putString("SELECTEDLOCATIONCOUNT", "1")
                .putString("APPID", "00000000-0000-0000-0000-000000000000").putString("NEWROLENAME", "RestaurantAdmin")
                .putString("ISDRIVER", "false").putString("IsTruckDriver", "false").commit();
        // Fine location granted, GPS on and network up is the baseline every test starts from. The
        // permission test turns each of them off itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gps(true);
        LoggedInDriver.network(true);
    }

    @After
    public void forgetRetrofit() {
        // retrofit is a static that outlives the test, so it is nulled here rather than left
        // pointing at this test's backend.
        RetrofitProvider.retrofit = null;
    }

    /** Turns the device's GPS on or off. */
    static void gps(boolean on) {
        // Sets the enabled flag on Robolectric's shadow LocationManager for GPS_PROVIDER. The
        // permission test switches this flag to make location look off.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** The driver checks in to a zone for today. */
    void checkIn(String zone) {
        // Writes one open check-in for today: CheckedOut is empty and the window runs from 09:00
        // AM to 11:00 PM. Its DriverId ties it to the User row whose coordinates the marker shows.
        backend.table("CheckIn").add(Backend.record("DriverId", DRIVER, "ZoneId", zone, "Date", LocalDate.now().toString(),
                "From", "09:00 AM", "To", "11:00 PM", "CheckedIn", Backend.stamp(LocalDateTime.now()), "CheckedOut", ""));
    }

    /** From the app's start, the drawer's Track Drivers, then the zone of that name: the map screen it opens. */
    static TrackDrivers zone(String name) {
        // zoneListView is static, so clearing it first makes the wait below see only the list set
        // by this run's fragment.
        TrackDriversFragment.zoneListView = null;
        DeliverEm_Home home = next(Robolectric.buildActivity(DeliverEmMain.class).setup().get(), DeliverEm_Home.class);
        waitFor("the drawer", () -> home.navigationView.getMenu().size() > 0);
        // The item is looked up by its title instead of by a fixed index. If no title matches,
        // item stays null and the assert fails.
        MenuItem item = null;
        for (int i = 0; i < home.navigationView.getMenu().size(); i++)
            if (home.navigationView.getMenu().getItem(i).getTitle().toString().equals("Track Drivers")) item = home.navigationView.getMenu().getItem(i);
        assertNotNull("no drawer item Track Drivers", item);
        // performIdentifierAction runs the drawer's selection handling as a tap would, without
        // opening the drawer.
        home.navigationView.getMenu().performIdentifierAction(item.getItemId(), 0);
        // The wait needs both the fragment tagged Track Drivers and a zone list that already has
        // rows, because the rows are clicked next.
        waitFor("the zones", () -> home.getSupportFragmentManager().findFragmentByTag("Track Drivers") != null
                && TrackDriversFragment.zoneListView != null && TrackDriversFragment.zoneListView.getChildCount() > 0);
        ListView list = TrackDriversFragment.zoneListView;
        // Pins the three zones and their order as the list shows them.
        assertEquals("[Downtown Core, East Austin, North Loop]", texts(list).toString());
        // Clicks every row whose texts contain the name. With no match nothing is clicked.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(name)) list.performItemClick(list.getChildAt(i), i, i);
        return next(home, TrackDrivers.class);
    }

    /** What the host does once it has a position: the screen fetches the zone's drivers. */
    static void located(TrackDrivers screen) {
        // FetchDriversTask is an inner class, so it is created through the screen instance.
        // execute() starts the fetch that a location fix would start.
        screen.new FetchDriversTask().execute();
    }

    @Test
    public void aZonesCheckedInDriversShowOnTheMapWithTheirInfoWindowAndMoveOnRefresh() {
        checkIn(DOWNTOWN);
        TrackDrivers screen = zone("Downtown Core");
        assertEquals(DOWNTOWN, screen.zoneId);

        // MapHost records what the screen does to the map it receives: myLocationEnabled, markers,
        // camera and polylines.
        MapHost host = new MapHost();
        screen.onMapReady(host.map);
        assertTrue(host.myLocationEnabled);
        located(screen);
        waitFor("the drivers' markers", () -> !host.markers.isEmpty());
        Marker dan = host.markers.get(0);
        assertEquals(1, host.markers.size());
        assertEquals("Dan Driver", dan.getTitle());
        // The driver's stored User coordinates; both the single marker and the camera target must
        // sit there.
        LatLng at = new LatLng(30.2672, -97.7431);
        assertEquals(at, dan.getPosition());
        assertEquals(at, ((CameraPosition) host.camera).target);

        // The marker's info window, as the map asks the adapter the screen gave it.
        CameraChangeListener window = new CameraChangeListener(((TrackDriversRunner) screen.refreshRunnable).commnad);
        // A null window means the map keeps its default frame and asks getInfoContents for the
        // body only.
        assertEquals(null, window.getInfoWindow(dan));
        View contents = window.getInfoContents(dan);
        String phone = backend.first("User", "UserId", DRIVER).get("PhoneNumber");
        assertTrue(texts(contents).toString(), texts(contents).contains("Dan Driver") && texts(contents).contains(phone));
        assertEquals(View.GONE, contents.findViewById(R.id.imageView1).getVisibility());

        // The driver moves; 10 s later the map shows the new position.
        backend.first("User", "UserId", DRIVER).put("Latitude", "30.2700");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        LatLng moved = new LatLng(30.2700, -97.7431);
        waitFor("the refreshed marker", () -> host.markers.size() == 1 && moved.equals(host.markers.get(0).getPosition()));
    }

    @Test
    public void aZoneWithNoCheckedInDriverSaysNoDriversAvailable() throws Exception {
        // No CheckIn row exists for East Austin in this test.
        TrackDrivers screen = zone("East Austin");
        MapHost host = new MapHost();
        screen.onMapReady(host.map);
        located(screen);
        waitFor("No Drivers Available", () -> "No Drivers Available".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.markers.isEmpty());
        // An empty result posts no refresh, so refreshRunnable stays null.
        assertEquals(null, screen.refreshRunnable);

        // A failed fetch says so and tries again: 10 s later, with the server back, a driver who checked in shows.
        int port = java.net.URI.create(System.getProperty(app.network.ServiceUrl.PROPERTY)).getPort();
        backend.stop();
        located(screen);
        waitFor("the failure", () -> "Unable to load drivers. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // After the restart a check-in for EAST is added and 10 s are idled. The marker that then
        // appears shows the failed fetch posted a retry, unlike the empty result above.
        backend.start(port);
        checkIn(EAST);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor("the driver's marker", () -> host.markers.size() == 1);
    }

    @Test
    public void aClosedScreenFetchesNoMore() {
        checkIn(DOWNTOWN);
        // Built directly with the ZoneId extra, skipping the drawer. The controller is kept so the
        // test can drive the lifecycle.
        ActivityController<TrackDrivers> controller = Robolectric.buildActivity(TrackDrivers.class,
                new Intent().putExtra("ZoneId", DOWNTOWN)).setup();
        TrackDrivers screen = controller.get();
        MapHost host = new MapHost();
        screen.onMapReady(host.map);
        located(screen);
        waitFor("the driver's marker", () -> host.markers.size() == 1);
        // A refresh is pending before the close and none after pause, stop and destroy, so a
        // destroyed screen stops polling.
        assertTrue(screen.handler.hasCallbacks(screen.refreshRunnable));
        controller.pause().stop().destroy();
        assertFalse(screen.handler.hasCallbacks(screen.refreshRunnable));
    }

    @Test
    public void withoutLocationPermissionGpsOrNetworkTheScreenAsksForThem() {
        // Permission is denied and GPS is off before the screen opens, so opening it requests fine
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gps(false);
        TrackDrivers screen = zone("Downtown Core");
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        MapHost host = new MapHost();
        screen.onMapReady(host.map);
        // idle() runs the work posted by onMapReady, which is what puts up the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Location Services Disabled", shadowOf(dialog).getTitle().toString());
        assertEquals("DeliverEm needs access to your location. Please turn on location access.", shadowOf(dialog).getMessage().toString());
        assertFalse(host.myLocationEnabled);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        // With GPS restored but the network down, a second onMapReady shows the internet dialog,
        // and my-location stays off.
        gps(true);
        LoggedInDriver.network(false);
        screen.onMapReady(host.map);
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Services Disabled", shadowOf(dialog).getTitle().toString());
        assertFalse(host.myLocationEnabled);
    }

    @Test
    public void oneTrackedDriverShowsWithTheRestaurantTheAddressAndTheRouteAndMovesOnRefresh() {
        // DriverTracking takes everything it needs as string extras: driver, delivery address,
        // customer name and the restaurant's coordinates.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverTracking.class).putExtra("DriverId", DRIVER)
                .putExtra("DriverName", "Dan Driver").putExtra("Address", "40 Oak Ave, Austin, TX 78704").putExtra("UserName", "Ben Buyer")
                .putExtra("RestaurantLatitude", "30.2640").putExtra("RestaurantLongitude", "-97.7400");
        DriverTracking screen = Robolectric.buildActivity(DriverTracking.class, intent).setup().get();
        MapHost host = new MapHost();
        screen.onMapReady(host.map);
        waitFor("the route", () -> !host.polylines.isEmpty());
        // The markers come in this order: the driver at its User coordinates, the restaurant from
        // the extras, and the customer at the point the address lookup returned.
        assertEquals("[Dan Driver lat/lng: (30.2672,-97.7431), Restaurant lat/lng: (30.264,-97.74), Ben Buyer lat/lng: (30.25,-97.75)]",
                host.markers.stream().map(m -> m.getTitle() + " " + m.getPosition()).collect(Collectors.toList()).toString());
        List<LatLng> route = host.polylines.get(0).getPoints();
        // The route has two points, driver to customer. The restaurant is not on it.
        assertEquals("[lat/lng: (30.2672,-97.7431), lat/lng: (30.25,-97.75)]", route.toString());

        backend.first("User", "UserId", DRIVER).put("Latitude", "30.2700");
        // Idling 5 s runs the next poll, which stores the new position in savedLatLng.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        LatLng moved = new LatLng(30.2700, -97.7431);
        waitFor("the new position", () -> moved.equals(screen.savedLatLng));
        // the marker glides there in 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The 1e-4 tolerance allows for the marker's interpolated position at the end of the
        // glide.
        assertTrue(host.markers.stream().anyMatch(m -> m.getTitle().equals("Dan Driver") && Math.abs(m.getPosition().latitude - 30.27) < 1e-4));
    }

    @Test
    public void aTrackedDriverIsFollowedWhenTheAddressLookupFails() {
        // Every geocode request throws, so the address lookup fails. This intent also carries no
        // UserName extra.
        backend.on("geocode/json/*", c -> {
            throw new IllegalStateException("geocoder down");
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverTracking.class).putExtra("DriverId", DRIVER)
                .putExtra("DriverName", "Dan Driver").putExtra("Address", "40 Oak Ave, Austin, TX 78704")
                .putExtra("RestaurantLatitude", "30.2640").putExtra("RestaurantLongitude", "-97.7400");
        DriverTracking screen = Robolectric.buildActivity(DriverTracking.class, intent).setup().get();
        screen.onMapReady(new MapHost().map);
        // A non-null refreshTask shows that polling was scheduled despite the failed lookup.
        waitFor("the next poll", () -> screen.refreshTask != null);
        backend.first("User", "UserId", DRIVER).put("Latitude", "30.2700");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        LatLng moved = new LatLng(30.2700, -97.7431);
        waitFor("the new position", () -> moved.equals(screen.savedLatLng));
    }
}
