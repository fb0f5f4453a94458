/*
 * Drives the driver's check-in screen end to end under Robolectric, against the backend that
 * BackendTest provides. Each test seeds backend tables, opens the screen through the drawer of the
 * Home activity, and taps the toggle, dialogs and pickers. It then checks the screen, the rows the
 * backend holds afterwards, toasts and scheduled alarms. A driver login is written to the
 * OwnerLogin prefs before each test and the static Retrofit is cleared after it. Slots are placed
 * relative to the device clock, and the static helpers storeLogin and drawer are reused by
 * DeliveryAreaFragmentTest.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.network.RetrofitProvider;
import backend.Backend;
import zenriMex.MunchEm.DeliverEm.BackendTest;
import zenriMex.MunchEm.DeliverEm.DeliverEmMain;
import zenriMex.MunchEm.DeliverEm.MyZones;
import zenriMex.MunchEm.DeliverEm.NotificationPublisher;
import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.activities.DeliverEm_Home;

/** The driver's check-in, chosen in Home's drawer: favourite zones, today's slot, the zones of the window, the check-in. */
@RunWith(RobolectricTestRunner.class)
public class ClockInFragmentTest extends BackendTest {
    /**
     * Keys this driver's rows in the login and in the Availability, CheckIn, DriverNotification
     * and truck tables.
     */
    static final String DRIVER = "11111111-1111-1111-1111-000000000001";
    /**
     * Zone id written into slot rows and matched in the CheckIn and DriverNotification queries.
     */
    static final String DOWNTOWN = "55555555-5555-5555-5555-000000000001";
    /**
     * Unpadded hour, e.g. 9:05 AM: the form slot rows are stored in, and the text the fields show
     * when one slot holds now.
     */
    static final DateTimeFormatter SLOT = DateTimeFormatter.ofPattern("h:mm a", Locale.US);
    /**
     * Zero-padded hour, e.g. 09:05 AM: the form of spinner entries, of the default window and of
     * times set through the picker.
     */
    static final DateTimeFormatter FIELD = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);

    @Before
    public void storedDriverLogin() throws Exception {
        // Runs before each test, so the launcher finds a driver session and leads to Home.
        storeLogin(DRIVER, "Dan Driver", "Driver", true);
    }

    /** The next test's backend listens on another port: let the app build its Retrofit anew. */
    @After
    public void forgetRetrofit() {
        RetrofitProvider.retrofit = null;
    }

    /**
     * As in a new process: no session in static fields, no Retrofit bound to an earlier test's port; and
     * Retrofit answering on the main thread as on a phone (off Dalvik it would answer on OkHttp's threads).
     */
    /** The OwnerLogin prefs the login writes. */
    static void storeLogin(String userId, String name, String role, boolean driver) {
        // commit writes synchronously, so the values are stored before the activity started next
        // reads them; every value is a string, the driver flag included as true or false text.
        RuntimeEnvironment.getApplication().getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE).edit()
                .putString("USERID", userId).putString("EMPLOYEENAME", name).putString("EMAILID", "")
                .putString("ROLENAME", "MasterAdmin").putString("COMPANYID", "22222222-2222-2222-2222-000000000001")
                .putString("LOCATIONCOUNT", "1").putString("SELECTEDLOCATIONCOUNT", "1")
                .putString("APPID", "00000000-0000-0000-0000-000000000000").putString("NEWROLENAME", role)
                .putString("ISDRIVER", String.valueOf(driver)).putString("IsTruckDriver", "false").commit();
    }

    /** Starts the app as a stored login does and chooses the drawer item; returns the fragment it shows. */
    static <T> T drawer(Class<T> type, String item) {
        // The launcher activity is set up, and next(...) yields the Home activity it leads to.
        DeliverEm_Home home = next(Robolectric.buildActivity(DeliverEmMain.class).setup().get(), DeliverEm_Home.class);
        // The drawer menu fills after Home starts, so items are looked up only once it has some.
        waitFor("the drawer", () -> home.navigationView.getMenu().size() > 0);
        MenuItem found = null;
        // Every item is scanned by title; with repeated titles the last match wins, and no match
        // leaves found null so the assert fails naming the item.
        for (int i = 0; i < home.navigationView.getMenu().size(); i++)
            if (home.navigationView.getMenu().getItem(i).getTitle().toString().equals(item)) found = home.navigationView.getMenu().getItem(i);
        assertNotNull("no drawer item " + item, found);
        // Fires the item's action as a tap would; the fragment it shows is tagged with the item's
        // title.
        home.navigationView.getMenu().performIdentifierAction(found.getItemId(), 0);
        // The class is part of the wait because one title can show different fragments by role: an
        // admin gets DeliveryAreaFragment for Check-in.
        waitFor(item, () -> type.isInstance(home.getSupportFragmentManager().findFragmentByTag(item)));
        return type.cast(home.getSupportFragmentManager().findFragmentByTag(item));
    }

    /** The check-in screen once today's slots (or the default window) are in and the toggle listens. */
    static ClockInFragment checkInScreen() {
        ClockInFragment f = drawer(ClockInFragment.class, "Check-in");
        // The toggle's click listener is attached only once the window is loaded, so its presence
        // marks the screen as ready for taps.
        waitFor("the window", () -> shadowOf(f.availabilityToggle).getOnClickListener() != null);
        return f;
    }

    static LocalTime now() {
        // Seconds are dropped, so values formatted from it match the minute-precision text the
        // screen shows.
        Calendar c = Calendar.getInstance();
        return LocalTime.of(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    static String today() {
        // Full weekday name in US English, the form stored in the Weekdays column of slot rows.
        return new SimpleDateFormat("EEEE", Locale.US).format(new Date());
    }

    /** The driver's only slots, today, in Downtown Core: from, to, from, to… */
    void todaysSlot(LocalTime... fromTo) {
        // Only this driver's slots are removed; other drivers' rows stay.
        backend.table("Availability").removeIf(a -> a.get("DriverId").equals(DRIVER));
        // Arguments are taken in pairs, one row each; an odd count makes fromTo[i + 1] throw.
        // Example: (9:00, 10:00, 14:00, 15:00) gives rows 9:00 AM to 10:00 AM and 2:00 PM to 3:00
        // PM.
        for (int i = 0; i < fromTo.length; i += 2)
            backend.table("Availability").add(Backend.record("DriverId", DRIVER, "ZoneId", DOWNTOWN, "Weekdays", today(),
                    "From", fromTo[i].format(SLOT), "To", fromTo[i + 1].format(SLOT)));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /** Presses a button of a dialog; the dialog hands the press on through the main looper. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Runs what the click posted to the main looper, so the dialog's listener has acted before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog zonesDialog() {
        // The latest alert dialog may still be an earlier one such as the confirm dialog, so the
        // wait also needs the zone list and that the dialog is showing.
        waitFor("the zones", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.zoneslist) != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void checkInInsideTodaysSlotKeepsItNotifiesTheZoneSendsTheTruckAndSetsTheCheckOutAlarm() {
        Context app = RuntimeEnvironment.getApplication();
        // As a truck driver, the check-in also reports the truck, checked through TruckAlert and
        // TruckLocation below.
        app.getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE).edit().putString("IsTruckDriver", "true").commit();
        // The position the app reads; these values come back in the truck rows.
        app.getSharedPreferences("CurrentLoc", Context.MODE_PRIVATE).edit().putString("lat", "30.2672").putString("lng", "-97.7431").commit();
        LocalTime now = now();
        // One hour either side of now, clamped to the day: at 00:30, minusHours(1) would wrap to
        // 23:30 and at 23:30 plusHours(1) to 00:30, leaving now outside the slot. At 10:15 the
        // slot is 9:15 AM to 11:15 AM.
        LocalTime from = now.getHour() >= 1 ? now.minusHours(1) : LocalTime.MIDNIGHT;
        LocalTime to = now.getHour() <= 22 ? now.plusHours(1) : LocalTime.of(23, 59);
        todaysSlot(from, to);
        ClockInFragment f = checkInScreen();
        View screen = f.getView();
        assertTrue(texts(screen).contains("Welcome Dan Driver"));
        assertTrue(texts(screen).contains("Your current staus is: Not Available"));
        // With one slot holding now, the fields show its stored text unchanged.
        assertEquals(from.format(SLOT), f.startTimeEdit.getText().toString());
        assertEquals(to.format(SLOT), f.endTimeEdit.getText().toString());

        // Inside the slot nothing is confirmed first; the toggle leads straight to the zones
        // dialog.
        f.availabilityToggle.performClick();
        AlertDialog zones = zonesDialog();
        assertTrue(texts(zones.getWindow().getDecorView()).contains("My Checkin Details"));
        ListView list = zones.findViewById(R.id.zoneslist);
        waitFor("the zone rows", () -> list.getChildCount() > 0);
        assertTrue(texts(list).contains("Downtown Core"));
        // Ticks the first row's checkbox; savezone then submits the ticked zones.
        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        zones.findViewById(R.id.savezone).performClick();

        waitFor("the check-in", () -> "Successfully Checked-In".equals(toast()));
        // Exactly one CheckIn row for this driver, zone and today's ISO date, ending where the
        // slot ends.
        List<Map<String, String>> kept = backend.where("CheckIn", "DriverId", DRIVER, "ZoneId", DOWNTOWN, "Date", LocalDate.now().toString());
        assertEquals(1, kept.size());
        assertEquals(to.format(SLOT), kept.get(0).get("To"));
        assertTrue(texts(screen).contains("Your current staus is: Available"));
        // Notification rows are written asynchronously, hence the waits; the zone's name is stored
        // with the notification.
        waitFor("the zone's admins told", () -> !backend.where("DriverNotification", "DriverId", DRIVER, "Action", "Checked In", "ZoneId", DOWNTOWN).isEmpty());
        assertEquals("Downtown Core", backend.first("DriverNotification", "DriverId", DRIVER).get("ZoneName"));

        waitFor("the truck's customers told", () -> !backend.where("TruckAlert", "DriverId", DRIVER, "Latitude", "30.2672").isEmpty());
        assertEquals("-97.7431", backend.first("TruckLocation", "DriverId", DRIVER).get("Longitude"));

        // The check-out alarm must fire at the slot's end today in the device time zone, with an
        // intent naming NotificationPublisher and the action checked below.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) f.getActivity().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(LocalDateTime.of(LocalDate.now(), to),
                LocalDateTime.ofInstant(Instant.ofEpochMilli(alarm.triggerAtTime), ZoneId.systemDefault()));
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationPublisher.class.getName(), fired.getComponent().getClassName());
        assertEquals("com.deliverem", fired.getAction());
        // After checking in, Home is started again.
        Intent home = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(DeliverEm_Home.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void aSlotOutsideNowChosenInTheSpinnerAsksToConfirmAndZonesMustBeChosen() {
        LocalTime now = now();
        // A second slot wholly after now when the hour allows (20:59 plus 3 h is 23:59), else
        // wholly before it (from 21:00, now minus 3 h is at least 18:00), so it never holds now or
        // crosses midnight.
        boolean later = now.getHour() <= 20;
        LocalTime from = later ? now.plusHours(2) : now.minusHours(3), to = later ? now.plusHours(3) : now.minusHours(2);
        // The first slot holds now and is listed first; choosing the second fills the fields with
        // a window that excludes now.
        todaysSlot(now.minusMinutes(30), now.plusMinutes(30), from, to);
        ClockInFragment f = checkInScreen();
        // With more than one slot the spinner shows, each entry being the slot's zero-padded ends
        // joined by a dash.
        assertEquals(View.VISIBLE, f.timingSpinner.getVisibility());
        assertEquals(now.minusMinutes(30).format(FIELD) + "-" + now.plusMinutes(30).format(FIELD), f.timingSpinner.getItemAtPosition(0));
        f.timingSpinner.setSelection(1);
        // The selection's listener updates the fields, so the test waits for the new start.
        waitFor("the chosen slot", () -> f.startTimeEdit.getText().toString().equals(from.format(FIELD)));
        assertEquals(to.format(FIELD), f.endTimeEdit.getText().toString());

        f.availabilityToggle.performClick();
        // Checking in outside the chosen window asks first; declining leaves the toggle off.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm Check-In...", shadowOf(confirm).getTitle().toString());
        press(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(f.availabilityToggle.isChecked());

        f.availabilityToggle.performClick();
        // Accepting leads to the zones dialog, where saving with nothing ticked is refused by a
        // toast and the dialog stays.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        AlertDialog zones = zonesDialog();
        zones.findViewById(R.id.savezone).performClick();
        assertEquals("Please select atleast one zone", toast());
        assertTrue(zones.isShowing());
        // Cancel closes it, leaves the toggle off and writes no CheckIn row.
        zones.findViewById(R.id.cancel).performClick();
        assertFalse(zones.isShowing());
        assertFalse(f.availabilityToggle.isChecked());
        assertTrue(backend.where("CheckIn", "DriverId", DRIVER).isEmpty());
    }

    @Test
    public void slotAcrossMidnightIsRefused() {
        // 22:00 to 02:00 ends earlier than it starts on the same day, so the toggle is refused
        // with a toast.
        todaysSlot(LocalTime.of(22, 0), LocalTime.of(2, 0));
        ClockInFragment f = checkInScreen();
        f.availabilityToggle.performClick();
        assertEquals("To time must be greater than From time", toast());
        assertFalse(f.availabilityToggle.isChecked());
        assertTrue(backend.where("CheckIn", "DriverId", DRIVER).isEmpty());
    }

    @Test
    public void withoutSlotsTodayTheWindowIsNowToThreeHoursOnPickersInTheDeliveryAreas() {
        // With no slot rows, the fields fall back to now and now plus three hours.
        backend.table("Availability").clear();
        ClockInFragment f = checkInScreen();
        LocalTime now = now();
        assertEquals(now.format(FIELD), f.startTimeEdit.getText().toString());
        assertEquals(now.plusHours(3).format(FIELD), f.endTimeEdit.getText().toString());

        // A new end one hour ahead, clamped to 23:59 late in the day so it stays after now.
        LocalTime end = now.getHour() <= 22 ? now.plusHours(1) : LocalTime.of(23, 59);
        // The end field opens a time picker; its positive button writes the picked time into the
        // field.
        f.endTimeEdit.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof TimePickerDialog);
        ((TimePickerDialog) picker).updateTime(end.getHour(), end.getMinute());
        press((TimePickerDialog) picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals(end.format(FIELD), f.endTimeEdit.getText().toString());

        f.availabilityToggle.performClick();
        // Without slots the zones dialog still lists the zones; no CheckIn row exists since
        // nothing was saved.
        ListView list = zonesDialog().findViewById(R.id.zoneslist);
        waitFor("the delivery areas", () -> texts(list).contains("Downtown Core"));
        assertTrue(backend.where("CheckIn", "DriverId", DRIVER).isEmpty());
    }

    @Test
    public void withoutFavouriteZonesTheDriverIsSentToMyZones() {
        // With no favourite zones a message replaces the window, and its positive button starts
        // MyZones with the driver's id as UserId.
        backend.table("FavouriteZone").clear();
        ClockInFragment f = drawer(ClockInFragment.class, "Check-in");
        waitFor("the favourites dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Zones added in Favourites. Please add zones in My Delivery Areas", shadowOf(dialog).getMessage().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent zones = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(MyZones.class.getName(), zones.getComponent().getClassName());
        assertEquals(DRIVER, zones.getStringExtra("UserId"));
    }

    @Test
    public void aCheckedInDriverSeesAvailableAndTheWindow() {
        // A CheckIn row for today with an empty CheckedOut marks a current check-in; the drawer
        // item is then titled Check-out.
        backend.table("CheckIn").add(Backend.record("DriverId", DRIVER, "ZoneId", DOWNTOWN, "Date", LocalDate.now().toString(),
                "From", "09:00 AM", "To", "11:00 PM", "CheckedIn", Backend.stamp(LocalDateTime.now()), "CheckedOut", ""));
        ClockInFragment f = drawer(ClockInFragment.class, "Check-out");
        // Dismisses the dialog shown on opening through its negative button before the screen is
        // read.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        waitFor("the check-in", () -> texts(f.getView()).contains("Your current staus is: Available"));
        // The fields show the check-in's own From and To.
        assertEquals("09:00 AM", f.startTimeEdit.getText().toString());
        assertEquals("11:00 PM", f.endTimeEdit.getText().toString());
        assertTrue(texts(f.getView()).contains("CHECK OUT"));
        assertTrue(f.availabilityToggle.isChecked());
        // Tapping the toggle while checked in leaves it on.
        f.availabilityToggle.performClick();
        assertTrue(f.availabilityToggle.isChecked());
    }
}
