/*
 * Robolectric tests for the account screen, run against BackendTest's backend, plus static helpers
 * that other tests import. storedLogin writes the OwnerLogin prefs that a stored login leaves.
 * drawer starts the app and opens a drawer item, and account and open narrow this to the account
 * screen and its buttons. The tests check which buttons each role sees, the repeat-tap guard, and
 * what sign-out clears locally and on the backend.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ui.AppState;
import backend.Backend;
import zenriMex.MunchEm.DeliverEm.BackendTest;
import zenriMex.MunchEm.DeliverEm.DeliverEmMain;
import zenriMex.MunchEm.DeliverEm.DeliverEmSettings;
import zenriMex.MunchEm.DeliverEm.LocationService;
import zenriMex.MunchEm.DeliverEm.MunchEmOwnerLogin;
import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.activities.DeliverEm_Home;

/** The account screen from the drawer's My Account: its buttons by role, the 2 s guard, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest extends BackendTest {
    public static final String DRIVER = "11111111-1111-1111-1111-000000000001", ADMIN = "11111111-1111-1111-1111-000000000002",
            TRUCK = "11111111-1111-1111-1111-000000000004", OWNER = "11111111-1111-1111-1111-000000000005";

    /** Writes the prefs the login writes for a user of the stand-in's data, as a stored login leaves them. */
    public static void storedLogin(String userId, String name, String email, String role, boolean driver, boolean truck) {
        // ROLENAME is always "MasterAdmin"; the role that selects the buttons goes in NEWROLENAME.
        // ISDRIVER and IsTruckDriver are stored as the strings "true" or "false". commit writes at
        // once, so the values are in place before the app starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE).edit()
                .putString("USERID", userId).putString("EMPLOYEENAME", name).putString("EMAILID", email)
                .putString("ROLENAME", "MasterAdmin").putString("COMPANYID", "22222222-2222-2222-2222-000000000001")
                .putString("LOCATIONCOUNT", "1").putString("SELECTEDLOCATIONCOUNT", "1")
                .putString("APPID", "00000000-0000-0000-0000-000000000000").putString("NEWROLENAME", role)
                .putString("ISDRIVER", String.valueOf(driver)).putString("IsTruckDriver", String.valueOf(truck)).commit();
    }

    public static void storedDriverLogin() {
        storedLogin(DRIVER, "Dan Driver", "driver@deliverem.test", "Driver", true, false);
    }

    /** Starts the app as a stored login does, chooses the drawer item and returns Home once its fragment is shown. */
    public static DeliverEm_Home drawer(String item) {
        // Builds the start activity through setup and follows it to Home, where a stored login
        // leads.
        DeliverEm_Home home = next(Robolectric.buildActivity(DeliverEmMain.class).setup().get(), DeliverEm_Home.class);
        // The drawer menu is filled after start, so the item is searched only once the menu has
        // entries.
        waitFor("the drawer", () -> home.navigationView.getMenu().size() > 0);
        MenuItem found = null;
        // Titles must match exactly; with duplicate titles the last one wins.
        for (int i = 0; i < home.navigationView.getMenu().size(); i++)
            if (home.navigationView.getMenu().getItem(i).getTitle().toString().equals(item)) found = home.navigationView.getMenu().getItem(i);
        assertTrue("no drawer item " + item, found != null);
        home.navigationView.getMenu().performIdentifierAction(found.getItemId(), 0);
        waitFor(item, () -> home.getSupportFragmentManager().findFragmentByTag(item) != null
                && home.getSupportFragmentManager().findFragmentByTag(item).getView() != null);
        // the buttons ignore taps within 2 s of the last one (elapsedRealtime starts near 0 here)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return home;
    }

    /** Home on the account screen, with the account fragment's view. */
    public static View account() {
        return drawer("My Account").getSupportFragmentManager().findFragmentByTag("My Account").getView();
    }

    /** Taps an account button and returns the screen it opened. */
    public static <T extends Activity> T open(View account, int button, Class<T> type) {
        account.findViewById(button).performClick();
        // The fragment view's context is the hosting activity, which started the new screen.
        return next((Activity) account.getContext(), type);
    }

    @Test
    public void driverSeesDriverButtonsAdminOnlyProfileSettingsAndSignOut() throws Exception {
        storedDriverLogin();
        // A driver (ISDRIVER "true") gets seven buttons in this order.
        View driver = account();
        assertEquals(Arrays.asList("Profile", "My Availability", "My Performance", "My Delivery Areas", "Account Balance", "Settings",
                "Sign Out"), texts(driver));
        storedLogin(ADMIN, "Ada Admin", "admin@deliverem.test", "RestaurantAdmin", false, false);
        // The admin login is written just before, and freshProcess runs before the account screen
        // is opened again under it.
        freshProcess();
        assertEquals(Arrays.asList("Profile", "Settings", "Sign Out"), texts(account()));
    }

    @Test
    public void aSecondTapWithinTwoSecondsOpensNothing() {
        storedDriverLogin();
        View account = account();
        DeliverEm_Home home = (DeliverEm_Home) account.getContext();
        // Settings is accepted, and profile, tapped right after, falls inside the 2 s window, so
        // only one activity starts.
        account.findViewById(R.id.Settings).performClick();
        account.findViewById(R.id.profile).performClick();
        assertEquals(DeliverEmSettings.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // No second activity was queued by the profile tap.
        assertNull(shadowOf(home).getNextStartedActivity());
        // Two seconds later the guard lets Settings through again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        account.findViewById(R.id.Settings).performClick();
        assertEquals(DeliverEmSettings.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signOutClearsTheLoginDropsTheDeviceAndTheNextStartOpensLogin() {
        storedDriverLogin();
        // the help pages were skipped before this login
        RuntimeEnvironment.getApplication().getSharedPreferences("OrderEm_help", Context.MODE_PRIVATE).edit().putBoolean("IsFirstTimeLaunch", false).commit();
        // The stored push token matches the AppDevice row added next, and sign-out must remove
        // that row.
        RuntimeEnvironment.getApplication().getSharedPreferences("DeliverEm_firebase", Context.MODE_PRIVATE).edit().putString("regId", "token-1").commit();
        backend.table("AppDevice").add(Backend.record("AppId", "", "DeviceType", "Android", "DeviceReqId", "token-1", "EntityType", "", "ImeiNumber", "",
                "UserId", DRIVER));
        View account = account();
        DeliverEm_Home home = (DeliverEm_Home) account.getContext();
        // AppState holds the user from the prefs once Home is up.
        assertEquals(DRIVER, AppState.userId);
        account.findViewById(R.id.signout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to Signout?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the confirmation posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        next(home, MunchEmOwnerLogin.class);
        Intent stopped = shadowOf(home).getNextStoppedService();
        assertEquals(LocationService.class.getName(), stopped.getComponent().getClassName());
        SharedPreferences login = home.getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE);
        // Sign-out leaves these keys in place with empty values rather than removing them.
        assertEquals("", login.getString("USERID", null));
        assertEquals("", login.getString("ISDRIVER", null));
        // Each of these AppState session fields must be null after sign-out.
        for (String session : new String[] {AppState.userId, AppState.emailId, AppState.newRoleName, AppState.companyId, AppState.appId, AppState.isDriver})
            assertNull(session);
        // The device row is removed in the background, so the test waits until it is gone.
        waitFor("the device dropped", () -> backend.where("AppDevice", "DeviceReqId", "token-1").isEmpty());
        // A new start with the cleared prefs leads to login instead of Home.
        next(Robolectric.buildActivity(DeliverEmMain.class).setup().get(), MunchEmOwnerLogin.class);
    }

}
