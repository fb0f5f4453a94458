/*
 * Checks what the app shows when the device state changes: GPS switched off, connectivity lost,
 * and an uncaught exception. The GpsSetting shadow is installed, and a logged-in driver comes from
 * the base class. Helpers enable the GPS provider on the shadow LocationManager, send the
 * providers-changed broadcast and run the main looper. They also drain the queue of started
 * activities and deliver connectivity changes straight to the registered receivers. Several flags
 * are static, so the @Before method resets them and the ProviderChanged preferences. The crash
 * test swaps in a SecurityManager to refuse the handler's exit and restores the old one in
 * finally.
 */
package zenriMex.MunchEm.DeliverEm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import java.security.Permission;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.Backend;
import zenriMex.MunchEm.activities.DeliverEm_Home;
import zenriMex.MunchEm.others.GpsAlert;
import zenriMex.MunchEm.others.NetworkAlert;
import zenriMex.MunchEm.others.NetworkReceiver;

/** What the device's state brings up: GPS turned off, no network, and the crash screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsSetting.class)
public class DeviceAlertsTest extends LoggedInDriver {

    @Before
    public void gpsOn() {
        gps(true);
        // Clears the ProviderChanged preferences so no stored provider state carries over from an
        // earlier test.
        RuntimeEnvironment.getApplication().getSharedPreferences("ProviderChanged", Context.MODE_PRIVATE).edit().clear().commit();
        // Both flags are static fields that outlive a single test, so each test sets them to a
        // known start: app in the foreground and no GPS alert showing.
        AppController.appInForeground = true;
        GpsAlert.gpsAlertShowing = false;
        // The host's media player plays the alert's beep.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    static void gps(boolean on) {
        // Only changes the provider state on the shadow and sends nothing. Callers follow with
        // providersChanged() when the app must react.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** The device tells the app that a location provider was turned on or off. */
    static void providersChanged() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        // Running the main looper until idle lets the receivers finish, so activities they start
        // are queued by the time this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activities the app has started since the last call, the last of the given type (null if none). */
    static Intent started(Class<? extends Activity> type) {
        Intent found = null;
        // Each getNextStartedActivity call removes one intent, so the loop empties the queue. A
        // later call sees only newer starts, and the last matching intent wins. Intents without a
        // component are skipped.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found = i;
        return found;
    }

    @Test
    public void gpsTurnedOffAlertsACheckedInDriverOnceUntilItIsBackOn() {
        gps(false);
        providersChanged();
        // GPS is off, but there is no check-in record yet, so the broadcast starts no
        // AlertActivity.
        assertNull("not checked in: no alert", started(AlertActivity.class));

        // Adds a check-in for today, stamped now with an empty CheckedOut. The next broadcast
        // turns this into an alert.
        backend.table("CheckIn").add(Backend.record("DriverId", DRIVER, "ZoneId", "55555555-5555-5555-5555-000000000001",
                "Date", LocalDate.now().toString(), "From", "09:00 AM", "To", "11:00 PM",
                "CheckedIn", Backend.stamp(LocalDateTime.now()), "CheckedOut", ""));
        providersChanged();
        Intent alert = started(AlertActivity.class);
        assertNotNull("checked in: the alert", alert);
        // A repeated broadcast while GPS stays off starts nothing new.
        providersChanged();
        assertNull("shown once while GPS stays off", started(AlertActivity.class));

        // The screen is built from the exact intent the receiver started, so it gets that intent's
        // extras.
        Activity screen = Robolectric.buildActivity(AlertActivity.class, alert).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Location Services Disabled", shadowOf(dialog).getTitle().toString());
        assertEquals("DeliverEm needs access to your location. Please turn on location access.", shadowOf(dialog).getMessage().toString());
        // The negative button asks to confirm a sign-out instead of closing the screen, as the
        // next two asserts show.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Are you sure you want to Signout?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(screen.isFinishing());

        // Ignore cleared the latch: the next time GPS goes off the driver is alerted again.
        providersChanged();
        assertNotNull(started(AlertActivity.class));
    }

    @Test
    public void returningToTheAppWithGpsOffShowsGpsAlertUntilGpsIsOn() {
        ActivityController<DeliverEm_Home> home = Robolectric.buildActivity(DeliverEm_Home.class).setup();
        home.pause().stop();
        gps(false);
        // Drains the queue so that only what restart() starts is found below.
        started(GpsAlert.class);
        // Restarting after stop mirrors returning to the app. The GPS check on that path starts
        // GpsAlert.
        home.restart();
        Intent intent = started(GpsAlert.class);
        assertNotNull("no GpsAlert on return", intent);

        GpsAlert alert = Robolectric.buildActivity(GpsAlert.class, intent).setup().get();
        assertTrue(texts(alert.getWindow().getDecorView()).contains("DeliverEm needs access to your location. Please turn on location access."));
        alert.findViewById(R.id.retry).performClick();
        // While GPS is off, Retry opens the app's details settings and the alert stays open. Once
        // GPS is on, the same button finishes the screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(alert).getNextStartedActivity().getAction());
        assertFalse(alert.isFinishing());
        gps(true);
        alert.findViewById(R.id.retry).performClick();
        assertTrue(alert.isFinishing());
    }

    /**
     * The system hands a connectivity change to each receiver registered for it, with the screen that registered it as
     * context (Robolectric keeps the registering screen from its receivers).
     */
    static void connectivityChanged(Activity screen) {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Only receivers registered for CONNECTIVITY_ACTION are returned, and each gets the same
        // intent.
        for (BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change)) r.onReceive(screen, change);
    }

    @Test
    public void noNetworkShowsTheRetryDialogAndTheNetworkAlertScreenUntilTheNetworkIsBack() {
        DeliverEm_Home home = openOrders();
        network(false);
        // Clearing the active NetworkInfo makes ConnectivityManager report no connection when the
        // receiver checks it.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        connectivityChanged(home);
        // The receiver keeps its dialog in a static field, which is how the test reaches it. That
        // field also persists between tests.
        assertTrue(NetworkReceiver.dialog.isShowing());
        View retry = NetworkReceiver.dialog.findViewById(R.id.retry);
        assertEquals(Arrays.asList("No internet! Please try again.", "Retry"), shown(retry.getRootView()));
        // The receiver also records the lost connection in the NetworkReload preferences.
        assertEquals("NotConnected", home.getSharedPreferences("NetworkReload", Context.MODE_PRIVATE).getString("Connection", ""));
        retry.performClick();
        // Retry while still offline leaves the dialog showing.
        assertTrue(NetworkReceiver.dialog.isShowing());

        NetworkAlert screen = Robolectric.buildActivity(NetworkAlert.class).setup().get();
        assertTrue(texts(screen.getWindow().getDecorView()).contains("No internet connection. Please check your connection."));
        screen.findViewById(R.id.retry).performClick();
        // The NetworkAlert screen likewise stays open while offline.
        assertFalse(screen.isFinishing());

        network(true);
        retry.performClick();
        // Once the network is back, the same Retry dismisses the dialog.
        assertFalse(NetworkReceiver.dialog.isShowing());
        screen.findViewById(R.id.retry).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCrashOpensTheCrashScreenWhoseBackLeadsHomeOrToLogin() {
        // Setting up an ExceptionClass screen installs the default uncaught-exception handler read
        // on the next line. That is why the handler is cleared in finally.
        ActivityController<ExceptionClass> shown = Robolectric.buildActivity(ExceptionClass.class).setup();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        SecurityManager before = System.getSecurityManager();
        try {
            // The handler ends the process after starting the screen: here the exit is refused.
            System.setSecurityManager(new SecurityManager() {
                // Allows every other permission check, so that only the exit is refused.
                @Override public void checkPermission(Permission perm) { }
                @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
            });
            // Calls the handler directly instead of throwing on a thread. The test thread
            // survives, and the exit surfaces as the SecurityException.
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            fail("the process was not ended");
        } catch (SecurityException exit) {
            // The handler starts the crash screen before exiting, and it exits with status 2.
            assertEquals("exit 2", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
            // Restores the old SecurityManager and drops the handler so later tests inherit
            // neither.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        // The crash screen is started from the activity that installed the handler, so its intent
        // is in that activity's queue.
        Intent crash = shadowOf(shown.get()).getNextStartedActivity();
        assertEquals(ExceptionClass.class.getName(), crash.getComponent().getClassName());
        // The exception name is Class.toString() of the thrown type, and the stack trace text
        // includes its message.
        assertEquals("class java.lang.IllegalStateException", crash.getStringExtra("EXCEPTION_NAME"));
        assertTrue(crash.getStringExtra("STACK_TRACE").contains("boom"));

        ExceptionClass screen = Robolectric.buildActivity(ExceptionClass.class, crash).setup().get();
        // Setup installs the handler again, so it is cleared at once.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertTrue(texts(screen.getWindow().getDecorView()).contains("Something went wrong. Please go back and try again."));
        screen.findViewById(R.id.tbackbtn).performClick();
        // With the stored login, the on-screen back button leads home.
        assertEquals(DeliverEm_Home.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // An empty USERID in OwnerLogin leaves no login, so the system back press now leads to
        // login instead of home.
        RuntimeEnvironment.getApplication().getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE).edit().putString("USERID", "").commit();
        screen.onBackPressed();
        assertEquals(MunchEmOwnerLogin.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        assertTrue("EmptyNotificationActivity closes at once",
                Robolectric.buildActivity(EmptyNotificationActivity.class).setup().get().isFinishing());
    }
}
