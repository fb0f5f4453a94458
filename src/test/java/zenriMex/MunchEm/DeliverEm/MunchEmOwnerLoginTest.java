/*
 * Drives the login screen through Robolectric against the test backend and checks what each
 * outcome leaves behind: the OwnerLogin preferences, rows in backend tables, the next started
 * activity or service, and any toast or dialog. The static helpers give the order most tests
 * follow: openLogin reaches the screen through the launcher, logIn fills both fields and taps
 * Login, answered waits for the background call, and stored reads what the login saved. A driver's
 * login stops at a fine-location permission request and saves the session only after a grant,
 * while an admin goes straight on to the home screen. The remaining tests cover field checks,
 * refused accounts, a stopped server with Retry, push-token registration and the forgot-password
 * dialog.
 */
package zenriMex.MunchEm.DeliverEm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.network.ServiceUrl;
import zenriMex.MunchEm.activities.DeliverEm_Home;

/** Login from the launcher: drivers and admins reach the home screen; each error path shows its message. */
@RunWith(RobolectricTestRunner.class)
public class MunchEmOwnerLoginTest extends BackendTest {
    /**
     * User ids the assertions expect in the stored USERID and in backend rows once the driver or
     * the admin account has logged in.
     */
    static final String DRIVER = "11111111-1111-1111-1111-000000000001";
    static final String ADMIN = "11111111-1111-1111-1111-000000000002";

    /** The login screen as a user reaches it: from the launcher, help pages already seen. */
    static MunchEmOwnerLogin openLogin() {
        // Committed before the launcher is built so that its setup already sees the help pages as
        // seen and next can expect the login screen as the started activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("OrderEm_help", Context.MODE_PRIVATE)
                .edit().putBoolean("IsFirstTimeLaunch", false).commit();
        return next(Robolectric.buildActivity(DeliverEmMain.class).setup().get(), MunchEmOwnerLogin.class);
    }

    /**
     * The text is set as typed, with no trimming here, so a value such as a single space or a
     * trailing space reaches the screen's own checks unchanged.
     */
    static void logIn(MunchEmOwnerLogin login, String email, String password) {
        ((EditText) login.findViewById(R.id.UserName)).setText(email);
        ((EditText) login.findViewById(R.id.Password)).setText(password);
        login.findViewById(R.id.Login).performClick();
    }

    /**
     * The same preferences file the logged-in test bases seed; reading USERID with a default of ""
     * lets tests tell "no session saved" apart from a saved id.
     */
    static SharedPreferences stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE);
    }

    /** Waits for the login task's answer: the progress dialog gone. */
    static void answered(MunchEmOwnerLogin login) {
        // progressDialog stays null until a request is actually sent, so this helper only works
        // after a login that passed the field checks; otherwise the condition would throw.
        waitFor("the login's answer", () -> !login.progressDialog.isShowing());
    }

    /** The system's permission request for the fine location, the activity the login started. */
    static void askedForLocation(MunchEmOwnerLogin login) {
        // The permission request shows up as a started activity, so this consumes it from the
        // queue, and later getNextStartedActivity calls see only activities started after it.
        Intent request = shadowOf(login).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void adminLogsInReachesHomeAndGetsDefaultLocationAccess() {
        MunchEmOwnerLogin login = openLogin();
        logIn(login, "admin@deliverem.test", "admin123");
        answered(login);

        assertEquals(1, backend.where("LocationAccess", "UserId", ADMIN).size());
        assertEquals(ADMIN, stored().getString("USERID", ""));
        assertEquals("Ada Admin", stored().getString("EMPLOYEENAME", ""));
        assertEquals("false", stored().getString("ISDRIVER", ""));
        next(login, DeliverEm_Home.class);
    }

    @Test
    public void driverGrantsLocationPermissionThenReachesHome() {
        MunchEmOwnerLogin login = openLogin();
        logIn(login, "driver@deliverem.test", "drive123");
        answered(login);

        // the login waits for the location permission
        askedForLocation(login);
        // Nothing beyond the permission request has started and no USERID is saved: the session is
        // written only once the result comes back.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", stored().getString("USERID", ""));

        // The grant is recorded in the shadow application before the callback is delivered, so the
        // permission state and the result array passed in agree.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        login.onRequestPermissionsResult(99, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        assertEquals(DRIVER, service.getStringExtra("USERID"));
        assertEquals(1, backend.where("LocationAccess", "UserId", DRIVER).size());
        assertEquals(DRIVER, stored().getString("USERID", ""));
        assertEquals("true", stored().getString("ISDRIVER", ""));
        next(login, DeliverEm_Home.class);

        // the driver picks up and delivers a confirmed order, as the driver it logged in as
        NotificationsClass order = NotificationsClassTest.loaded("1003", "No", "Confirmed", "Lasagna");
        NotificationsClassTest.tap(order.acceptButton);
        NotificationsClassTest.waitToast("Order Picked Up");
        assertEquals(DRIVER, backend.where("Order", "OrderId", "1003").get(0).get("PickedUpBy"));
        NotificationsClassTest.tap(order.onTheWayButton);
        NotificationsClassTest.tap(order.altButton);
        waitFor("completed", () -> "Completed".equals(backend.where("Order", "OrderId", "1003").get(0).get("ItemState")));
    }

    @Test
    public void driverRefusingLocationPermissionGetsTheSettingsDialog() {
        MunchEmOwnerLogin login = openLogin();
        logIn(login, "driver@deliverem.test", "drive123");
        answered(login);
        askedForLocation(login);
        // A denied result must leave no trace: the settings dialog shows, no activity starts, no
        // USERID is saved and no LocationAccess row is created.
        login.onRequestPermissionsResult(99, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED});

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Location Services Disabled", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", stored().getString("USERID", ""));
        assertTrue(backend.where("LocationAccess", "UserId", DRIVER).isEmpty());
    }

    @Test
    public void emptyAndInvalidFieldsAreFlaggedWithoutSending() {
        MunchEmOwnerLogin login = openLogin();
        // A password made of one space gets the same error as an empty field, and both errors
        // appear from one tap.
        logIn(login, "", " ");
        assertEquals("Enter Email", login.userNameInput.getError().toString());
        assertEquals("Enter Password", login.passwordInput.getError().toString());

        // An address without a dotted domain fails the format check; since no request went out,
        // progressDialog is still null.
        logIn(login, "admin@deliverem", "admin123");
        assertEquals("Enter Valid Emailid", login.userNameInput.getError().toString());
        assertNull(login.progressDialog);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emailWithTheKeyboardsTrailingSpaceLogsIn() {
        MunchEmOwnerLogin login = openLogin();
        // The trailing space a keyboard adds after a suggested word must not trip the email check,
        // and the login then succeeds as the admin.
        logIn(login, "admin@deliverem.test ", "admin123");
        assertNull(login.userNameInput.getError());
        answered(login);

        assertEquals(ADMIN, stored().getString("USERID", ""));
        next(login, DeliverEm_Home.class);
    }

    @Test
    public void wrongPasswordIsRefused() {
        MunchEmOwnerLogin login = openLogin();
        // One wrong character in the password gives the refusal toast and leaves no saved session.
        logIn(login, "admin@deliverem.test", "admin124");
        answered(login);

        assertEquals("Invalid Username / Password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", stored().getString("USERID", ""));
    }

    @Test
    public void userWithoutDeliverEmRoleHasNoAccess() {
        MunchEmOwnerLogin login = openLogin();
        // Valid credentials without a DeliverEm role are refused with their own message, again
        // saving nothing.
        logIn(login, "user@deliverem.test", "user123");
        answered(login);

        assertEquals("You do not have Access to DeliverEm.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", stored().getString("USERID", ""));
    }

    @Test
    public void unreachableServerOffersRetryWhichLogsIn() throws Exception {
        // The port is read from the service URL property before the backend stops, so it can be
        // started again on the same address the app calls.
        int port = java.net.URI.create(System.getProperty(ServiceUrl.PROPERTY)).getPort();
        backend.stop();
        MunchEmOwnerLogin login = openLogin();
        logIn(login, "admin@deliverem.test", "admin123");
        answered(login);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No internet! Please try again.", ((TextView) dialog.findViewById(R.id.ErrorMessage)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        // the server is back; Retry (taps 2 s apart count) runs the login again
        backend.start(port);
        // Idling the main looper advances the device clock past the tap guard, so the Retry click
        // below is not ignored as too soon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        dialog.findViewById(R.id.retry).performClick();
        // Retry closes the error dialog at once, before the repeated login has answered.
        assertFalse(dialog.isShowing());
        answered(login);
        assertEquals(ADMIN, stored().getString("USERID", ""));
        next(login, DeliverEm_Home.class);
    }

    @Test
    public void storedPushTokenRegistersTheDeviceAtLogin() {
        // the token Firebase handed out (Robolectric's build is no emulator, so the login registers it)
        RuntimeEnvironment.getApplication().getSharedPreferences("DeliverEm_firebase", Context.MODE_PRIVATE)
                .edit().putString("regId", "token-42").commit();
        MunchEmOwnerLogin login = openLogin();
        logIn(login, "admin@deliverem.test", "admin123");
        answered(login);

        // Registration is sent after the login's answer, so its row is waited for rather than read
        // straight away.
        waitFor("the device registration", () -> !backend.where("AppDevice", "DeviceReqId", "token-42").isEmpty());
        assertEquals(ADMIN, backend.first("AppDevice", "DeviceReqId", "token-42").get("UserId"));
        assertEquals("DeliverEm", backend.first("AppDevice", "DeviceReqId", "token-42").get("EntityType"));
        next(login, DeliverEm_Home.class);
    }

    @Test
    public void forgotPasswordReportsTheServersAnswer() {
        MunchEmOwnerLogin login = openLogin();
        ((EditText) login.findViewById(R.id.UserName)).setText("nobody@deliverem.test");
        login.findViewById(R.id.Forgot).performClick();
        // The forgot-password dialog opens prefilled with whatever the UserName field held at the
        // tap.
        AlertDialog dialog = login.alertDialog;
        EditText email = dialog.findViewById(R.id.forgotemail);
        assertEquals("nobody@deliverem.test", email.getText().toString());

        // an unknown email: the server's error, the dialog stays open to correct it
        dialog.findViewById(R.id.ok).performClick();
        waitFor("the unknown email's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Email does not exist", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // An empty email is flagged inside the dialog without asking the server.
        email.setText("");
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("Please Enter Email", email.getError().toString());
        email.setText("driver@deliverem.test");
        dialog.findViewById(R.id.ok).performClick();
        waitFor("the known email's answer", () -> !dialog.isShowing());
        assertEquals("A link to reset your password has been sent to driver@deliverem.test", ShadowToast.getTextOfLatestToast());
        // Exactly one mail row for the known address shows the reset request was sent once.
        assertEquals(1, backend.where("Mail", "To", "driver@deliverem.test").size());
    }
}
