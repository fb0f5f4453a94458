/*
 * Exercises Home through the ways real use enters it. One way is a stored login written by
 * storeLogin and followed from DeliverEmMain by start; the other is an intent carrying a MAIN,
 * CheckOut or DriverLocation extra. Drawer taps use performIdentifierAction with the item's index
 * in DeliverEm_Home.menuItems, and shown waits until the fragment in R.id.frame carries that tag.
 * frames advances the looper while drawing, so the drawer's animation finishes before its state is
 * asserted. Dialogs are found by title and pressed with press, and updates come from Store, which
 * PlayStore returns in place of the factory's manager.
 */
package zenriMex.MunchEm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;

import app.account.AboutFragment;
import app.account.AccountFragment;
import app.account.ClockInFragment;
import app.account.CouponsFragment;
import app.account.CouponsMenuFragment;
import app.account.DeliveryAreaFragment;
import app.account.HelpFragment;
import app.account.ManualOrdersFragment;
import app.account.OrdersFragment;
import app.account.SupportFragment;
import app.account.TrackDriversFragment;
import app.network.ServiceUrl;
import backend.Backend;
import zenriMex.MunchEm.DeliverEm.BackendTest;
import zenriMex.MunchEm.DeliverEm.DeliverEmMain;
import zenriMex.MunchEm.DeliverEm.R;

/**
 * Home, the shell every screen hangs from, reached as a stored login reaches it: the drawer by role, switching
 * screens, check-out, the reminder and location prompts, in-app update (Play Core's fake store as the host), Back
 * and the retry when the check-in timings call fails.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliverEm_HomeTest extends BackendTest {

    static final String DRIVER = "11111111-1111-1111-1111-000000000001";
    static final String ADMIN = "11111111-1111-1111-1111-000000000002";

    /** Writes the prefs a driver's (or an admin's) login writes. */
    static void storeLogin(boolean driver) {
        // The flag switches USERID, name, email, location counts, NEWROLENAME and ISDRIVER.
        // ROLENAME stays MasterAdmin for both, so the drawer differences seen here are not set by
        // ROLENAME.
        RuntimeEnvironment.getApplication().getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE).edit()
                .putString("USERID", driver ? DRIVER : ADMIN).putString("EMPLOYEENAME", driver ? "Dan Driver" : "Ada Admin")
                .putString("EMAILID", driver ? "driver@deliverem.test" : "admin@deliverem.test")
                .putString("ROLENAME", "MasterAdmin").putString("COMPANYID", "22222222-2222-2222-2222-000000000001")
                .putString("LOCATIONCOUNT", driver ? "1" : "2").putString("SELECTEDLOCATIONCOUNT", driver ? "1" : "2")
                .putString("APPID", "00000000-0000-0000-0000-000000000000").putString("NEWROLENAME", driver ? "Driver" : "RestaurantAdmin")
                .putString("ISDRIVER", String.valueOf(driver)).putString("IsTruckDriver", "false").commit();
    }

    /** Starts the app as a stored login does and returns the Home it opens. */
    static DeliverEm_Home start() {
        return next(Robolectric.buildActivity(DeliverEmMain.class).setup().get(), DeliverEm_Home.class);
    }

    /** The Home a logged-in user reaches, its drawer built. */
    static DeliverEm_Home login(boolean driver) {
        storeLogin(driver);
        DeliverEm_Home home = start();
        // The menu is empty until the timings call succeeds, as the retry test shows, so a
        // non-empty menu marks the drawer as built.
        waitFor("the drawer", () -> home.navigationView.getMenu().size() > 0);
        return home;
    }

    static List<String> items(DeliverEm_Home home) {
        List<String> out = new ArrayList<>();
        Menu menu = home.navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) out.add(menu.getItem(i).getTitle().toString());
        return out;
    }

    /** Lets a second of the screen's frames pass (the drawer slides as frames are drawn). */
    static void frames(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 steps of 16 ms come to about 0.96 s of looper time. Each step draws once, so work
        // driven by drawing also runs.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }

    /** Taps a drawer item as the user does and waits for the screen it opens. */
    static Fragment tap(DeliverEm_Home home, String item) {
        // false opens the drawer without animation, so isDrawerOpen is true at once.
        home.drawerLayout.openDrawer(Gravity.START, false);
        assertTrue(home.drawerLayout.isDrawerOpen(Gravity.START));
        // Item ids are the titles' positions in menuItems, so indexOf gives the id. A title not in
        // that list gives -1.
        home.navigationView.getMenu().performIdentifierAction(DeliverEm_Home.menuItems.indexOf(item), 0);
        return shown(home, item);
    }

    static Fragment shown(DeliverEm_Home home, String tag) {
        // The wait needs both a fragment and the right tag, so it does not end on the screen being
        // replaced.
        waitFor("the screen " + tag, () -> home.getSupportFragmentManager().findFragmentById(R.id.frame) != null
                && tag.equals(home.getSupportFragmentManager().findFragmentById(R.id.frame).getTag()));
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    static String title(DeliverEm_Home home) {
        return ((TextView) home.findViewById(R.id.Title)).getText().toString();
    }

    /** Opens each drawer item in turn: the screen it shows (by its title) and the drawer closed behind it. */
    static void opens(DeliverEm_Home home, Object[][] itemScreenTitle) {
        for (Object[] row : itemScreenTitle) {
            // Each row holds the item title, the expected fragment class and the expected Title
            // text. For example, My Account opens AccountFragment titled Account.
            assertEquals(row[1], tap(home, (String) row[0]).getClass());
            assertEquals(row[2], title(home));
            frames(home);
            assertFalse(home.drawerLayout.isDrawerOpen(Gravity.START));
        }
    }

    @Test
    public void driverDrawerListsTheDriverScreensAndEachOpens() {
        DeliverEm_Home home = login(true);
        // A driver gets seven items and no Track Drivers.
        assertEquals(Arrays.asList("Orders", "Check-in", "Manual Orders", "My Account", "Support", "Help", "About DeliverEm"), items(home));
        assertEquals(OrdersFragment.class, shown(home, "Orders").getClass());
        assertEquals("Orders", title(home));
        opens(home, new Object[][] {{"Manual Orders", ManualOrdersFragment.class, "Manual Orders"}, {"My Account", AccountFragment.class, "Account"},
                {"Support", SupportFragment.class, "Support"}, {"Help", HelpFragment.class, "Help"},
                {"About DeliverEm", AboutFragment.class, "DeliverEm"}, {"Check-in", ClockInFragment.class, "Check-in"}});
    }

    @Test
    public void otherRolesDrawerListsTrackDriversAndEachOpens() {
        DeliverEm_Home home = login(false);
        // Other roles get five items ending with Track Drivers. Their Check-in opens
        // DeliveryAreaFragment instead of ClockInFragment.
        assertEquals(Arrays.asList("Orders", "Check-in", "Manual Orders", "My Account", "Track Drivers"), items(home));
        assertEquals(OrdersFragment.class, shown(home, "Orders").getClass());
        opens(home, new Object[][] {{"Check-in", DeliveryAreaFragment.class, "Check-in"}, {"Track Drivers", TrackDriversFragment.class, "Track Drivers"}});
    }

    @Test
    public void mainExtraOpensCouponsAndSpecialOffers() {
        storeLogin(false);
        // Built straight from an intent, without DeliverEmMain. The MAIN extra picks the first
        // screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliverEm_Home.class).putExtra("MAIN", "Coupons");
        DeliverEm_Home home = Robolectric.buildActivity(DeliverEm_Home.class, intent).setup().get();
        assertEquals(CouponsMenuFragment.class, shown(home, "Coupons").getClass());
        assertEquals("Coupons", title(home));

        intent.putExtra("MAIN", "Special Offers");
        // The same intent is reused with MAIN changed, and a fresh Home is built from it.
        home = Robolectric.buildActivity(DeliverEm_Home.class, intent).setup().get();
        assertEquals(CouponsFragment.class, shown(home, "Special Offers").getClass());
        assertEquals("Special Offers", title(home));
        // the section loads its locations and first location's offers before the test ends
        CouponsFragment offers = (CouponsFragment) shown(home, "Special Offers");
        waitFor("the offers", () -> offers.couponsListView.getAdapter() != null);
    }

    static final String DOWNTOWN = "55555555-5555-5555-5555-000000000001", NORTH_LOOP = "55555555-5555-5555-5555-000000000003";

    /** The driver checked in to two zones today, as the check-in screen records it. */
    void checkedIn() {
        // Two open check-ins for today, in 24-hour times. The empty CheckedOut is what marks them
        // open.
        for (String zone : new String[] {DOWNTOWN, NORTH_LOOP})
            backend.table("CheckIn").add(Backend.record("DriverId", DRIVER, "ZoneId", zone, "Date", LocalDate.now().toString(),
                    "From", "09:00", "To", "23:00", "CheckedIn", LocalDate.now() + "T09:00:00", "CheckedOut", ""));
    }

    /** Taps a dialog button as the user does. */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // idle() runs whatever the click posted, so callers can assert its effects right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog(String title) {
        // Matches on the title, so an earlier dialog that is still showing does not end the wait.
        waitFor("the dialog " + title, () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void checkOutFromTheDrawerClosesTodaysCheckInsAndTellsTheZones() {
        checkedIn();
        DeliverEm_Home home = login(true);
        // While open check-ins exist, the second item reads Check-out instead of Check-in.
        assertEquals("Check-out", items(home).get(1));
        shown(home, "Orders");

        // NO leaves the driver checked in
        assertEquals(ClockInFragment.class, tap(home, "Check-out").getClass());
        AlertDialog confirm = dialog("Confirm Check-out...");
        assertEquals("Are you sure you want to Check Out?", shadowOf(confirm).getMessage().toString());
        press(confirm, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(confirm.isShowing());
        // After NO, both rows are still open.
        assertEquals(2, backend.where("CheckIn", "DriverId", DRIVER, "CheckedOut", "").size());

        // Going to Orders and back gives a fresh confirm dialog.
        tap(home, "Orders");
        tap(home, "Check-out");
        confirm = dialog("Confirm Check-out...");
        // The confirm waits until Home has loaded both zones, since each zone gets its own
        // notification.
        waitFor("the zones checked in to", () -> home.zones.size() == 2);
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        // YES closes both rows, and two Checked out notifications follow, each naming its zone.
        assertEquals(0, backend.where("CheckIn", "DriverId", DRIVER, "CheckedOut", "").size());
        waitFor("the zones told", () -> backend.where("DriverNotification", "DriverId", DRIVER, "Action", "Checked out").size() == 2);
        assertEquals("North Loop", backend.first("DriverNotification", "ZoneId", NORTH_LOOP).get("ZoneName"));
        // Check-out restarts Home, and the new drawer reads Check-in again.
        DeliverEm_Home again = next(home, DeliverEm_Home.class);
        waitFor("the drawer", () -> again.navigationView.getMenu().size() > 0);
        assertEquals("Check-in", items(again).get(1));
    }

    /** Home opened by the check-out alarm's notification, or by the location watch. */
    DeliverEm_Home openedWith(String extra) {
        storeLogin(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliverEm_Home.class).putExtra(extra, "Yes");
        return Robolectric.buildActivity(DeliverEm_Home.class, intent).setup().get();
    }

    @Test
    public void checkOutReminderChecksOut() {
        checkedIn();
        DeliverEm_Home home = openedWith("CheckOut");
        // The CheckOut extra puts up the reminder, and its positive button checks out as the
        // drawer does.
        AlertDialog reminder = dialog("Check-out Reminder...");
        press(reminder, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, backend.where("CheckIn", "DriverId", DRIVER, "CheckedOut", "").size());
        DeliverEm_Home again = next(home, DeliverEm_Home.class);
        waitFor("the drawer", () -> again.navigationView.getMenu().size() > 0);
        assertEquals("Check-in", items(again).get(1));
    }

    @Test
    public void locationOffPromptOpensTheAppsSettings() {
        DeliverEm_Home home = openedWith("DriverLocation");
        AlertDialog prompt = dialog("Location Services Disabled");
        press(prompt, AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets the app's details page through a package: URI.
        assertEquals("package:zenriMex.MunchEm.DeliverEm", settings.getDataString());
    }

    @Test
    public void backClosesTheDrawerThenAsksToExit() {
        DeliverEm_Home home = login(true);
        shown(home, "Orders");
        home.drawerLayout.openDrawer(Gravity.START, false);
        assertTrue(home.drawerLayout.isDrawerOpen(Gravity.START));
        // With the drawer open, the first Back only closes it and shows no dialog.
        home.onBackPressed();
        frames(home);
        assertFalse(home.drawerLayout.isDrawerOpen(Gravity.START));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());

        home.onBackPressed();
        AlertDialog exit = dialog("Confirm...");
        assertEquals("Would you like to exit the app?", shadowOf(exit).getMessage().toString());
        // NO leaves the process running. A third Back and YES start the home screen and kill the
        // process, which ShadowProcess records.
        press(exit, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        home.onBackPressed();
        press(dialog("Confirm..."), AlertDialog.BUTTON_POSITIVE);
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void failedTimingsCallOffersRetry() throws Exception {
        // Takes the digits between the last colon and the trailing slash, so a URL ending in
        // :8080/ gives 8080.
        int port = Integer.parseInt(System.getProperty(ServiceUrl.PROPERTY).replaceAll(".*:(\\d+)/$", "$1"));
        // The backend is stopped before Home starts, so the timings call fails and the retry
        // dialog shows with an empty drawer.
        backend.stop();
        storeLogin(false);
        DeliverEm_Home home = start();
        waitFor("the retry dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No internet! Please try again."));
        assertEquals(0, home.navigationView.getMenu().size());
        // A new Backend at the same port is what the app's client reaches on retry.
        backend = new Backend();
        backend.start(port);
        // the retry ignores taps within 2 s of the last accepted one (and of the phone's start)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        // After the retry succeeds, the admin drawer is built with Track Drivers as its fifth
        // item.
        ShadowDialog.getLatestDialog().findViewById(R.id.retry).performClick();
        waitFor("the drawer", () -> home.navigationView.getMenu().size() > 0);
        assertEquals("Track Drivers", items(home).get(4));
    }

    /** The Play Store's part: the factory the activities call hands out the store the test set up. */
    @Implements(AppUpdateManagerFactory.class)
    public static class PlayStore {
        /**
         * Static so that the static create can return it. Each update test assigns it before any
         * activity is built.
         */
        static Store store;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            // Every create call returns the test's Store instead of a real manager.
            return store;
        }
    }

    /** Play Core's fake store, counting the times the full-screen update flow is put up. */
    static class Store extends FakeAppUpdateManager {
        int flows;

        Store() {
            super(RuntimeEnvironment.getApplication());
            // Marks an update as available from the start, so the first check finds one.
            setUpdateAvailable(2);
        }

        @Override
        public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode) {
            // Counts first, then delegates, so the fake still tracks the flow it shows.
            flows++;
            return super.startUpdateFlowForResult(info, type, activity, requestCode);
        }
    }

    /** An available update is put up at once (immediate flow); once accepted and downloading, coming back to the screen puts it up again. */
    static void updateFlow(ActivityController<?> screen) {
        Store store = PlayStore.store;
        waitFor("the update flow", () -> store.flows == 1);
        assertTrue(store.isImmediateFlowVisible());
        assertEquals(Integer.valueOf(AppUpdateType.IMMEDIATE), store.getTypeForUpdateInProgress());
        // Accepting and starting the download leaves an update in progress. Cycling the screen
        // through pause, stop, start and resume must then put the flow up a second time.
        store.userAcceptsUpdate();
        store.downloadStarts();
        screen.pause().stop().start().resume();
        waitFor("the update flow resumed", () -> store.flows == 2);
    }

    @Test
    @Config(shadows = PlayStore.class, instrumentedPackages = "com.google.android.play.core.appupdate")
    public void homeStartsAnAvailableUpdateAndResumesOneInProgress() {
        PlayStore.store = new Store();
        storeLogin(true);
        // DeliverEmMain's started intent is used to build Home, as a launch would.
        Intent intent = shadowOf(Robolectric.buildActivity(DeliverEmMain.class).setup().get()).getNextStartedActivity();
        updateFlow(Robolectric.buildActivity(DeliverEm_Home.class, intent).setup());
    }

    @Test
    @Config(shadows = PlayStore.class, instrumentedPackages = "com.google.android.play.core.appupdate")
    public void helpPagesStartAnAvailableUpdateAndResumeOneInProgress() {
        PlayStore.store = new Store();
        // With no stored login, DeliverEmMain starts HelpScreenActivity.
        Intent intent = shadowOf(Robolectric.buildActivity(DeliverEmMain.class).setup().get()).getNextStartedActivity();
        assertEquals(HelpScreenActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HelpScreenActivity> help = Robolectric.buildActivity(HelpScreenActivity.class, intent).setup();
        // The slide timer is cancelled so its slideshow stops before the update checks.
        help.get().slideTimer.cancel();
        updateFlow(help);
    }
}
