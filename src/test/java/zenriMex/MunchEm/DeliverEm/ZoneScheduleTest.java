/*
 * Tests the driver's zone screens against the in-process backend. Each screen is opened through
 * AdminClockInTest.open with the extra names its callers send: check-in on ClockInDetailsOfDriver,
 * weekly slots on ChangeSchedule, and a one-day change on RequestChange, reached from the calendar
 * that CalendarviewTest opens. Tests act through the screen's own views, then check the CheckIn,
 * Availability or AvailabilityRequest rows; slots flattens Availability rows into one string per
 * weekday. The failure tests stop the backend or override one endpoint, then check the toast and
 * that the screen stays in place.
 */
package zenriMex.MunchEm.DeliverEm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.CalendarAdapter;

/** A driver's check-in and weekly schedule in one zone, each screen opened with the extras its callers send. */
@RunWith(RobolectricTestRunner.class)
public class ZoneScheduleTest extends LoggedInDriver {
    static final String DOWNTOWN = "55555555-5555-5555-5555-000000000001";

    /** The driver's slots in a zone, as "Weekday from-to". */
    List<String> slots(String zone) {
        // Weekdays holds space-separated day names, so one row expands into one entry per day. For
        // example, "Monday Tuesday" from 9:00 AM to 2:00 PM gives "Monday 9:00 AM-2:00 PM" and
        // "Tuesday 9:00 AM-2:00 PM".
        List<String> out = new ArrayList<>();
        for (Map<String, String> a : backend.where("Availability", "DriverId", DRIVER, "ZoneId", zone))
            for (String day : a.get("Weekdays").split(" ")) out.add(day + " " + a.get("From") + "-" + a.get("To"));
        return out;
    }

    @Test
    public void theDriverChecksInToTheFavouriteZoneForTheFirstSlotOfToday() {
        // The extras are the city, driverId and zoneId. The loading dialog closing marks the slots
        // as loaded.
        ClockInDetailsOfDriver screen = AdminClockInTest.open(ClockInDetailsOfDriver.class, "city", "Austin", "driverId", DRIVER, "zoneId", DOWNTOWN);
        waitFor("the slots", () -> !screen.loadingDialog.isShowing());
        // The fields come prefilled from today's first slot.
        assertEquals("09:00 AM", screen.startTimeField.getText().toString());
        assertEquals("02:00 PM", screen.endTimeField.getText().toString());

        screen.onlineToggle.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // outside the slot the driver is asked first
        if (confirm != null) confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait needs confirmButton to exist and the zone list to have rows before anything is
        // clicked.
        waitFor("the zones", () -> screen.confirmButton != null && screen.zonesList.getChildCount() > 0);
        assertTrue(texts(screen.zonesList).toString(), texts(screen.zonesList).contains("Downtown Core"));
        screen.confirmButton.performClick();
        waitFor("the check-in", () -> "Successfully Checked-In".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Your current staus is: Available", screen.statusText.getText().toString());
        // One row ends at 02:00 PM, the end of the slot taken, not of the zone's day.
        assertEquals(1, backend.where("CheckIn", "DriverId", DRIVER, "ZoneId", DOWNTOWN, "To", "02:00 PM").size());
    }

    @Test
    public void aCheckInAnsweredWithAnErrorPageTellsTheDriver() {
        ClockInDetailsOfDriver screen = AdminClockInTest.open(ClockInDetailsOfDriver.class, "city", "Austin", "driverId", DRIVER, "zoneId", DOWNTOWN);
        waitFor("the slots", () -> !screen.loadingDialog.isShowing());
        screen.onlineToggle.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        if (confirm != null) confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the zones", () -> screen.confirmButton != null && screen.zonesList.getChildCount() > 0);
        // Registered only after the zones have loaded, so only the check-in call gets the HTML
        // page instead of the service's usual reply.
        backend.on("Driverservice/InsertNewCheckIn/*", c -> "<html><body>Service Unavailable</body>");
        screen.confirmButton.performClick();
        waitFor("the error", () -> "Unable to Check-In. Please check the Network Connections".equals(ShadowToast.getTextOfLatestToast()));
        // After the error the toggle is back off.
        assertTrue(!screen.onlineToggle.isChecked());
    }

    @Test
    public void theDriverTakesASlotOffTheWeeklyScheduleOfAZone() {
        // ChangeSchedule reads lowercase zoneid and adds zonetype, unlike the zoneId used by
        // ClockInDetailsOfDriver.
        ChangeSchedule screen = AdminClockInTest.open(ChangeSchedule.class, "driverId", DRIVER, "zoneid", DOWNTOWN, "zonetype", "Radius", "city", "Austin");
        waitFor("the schedule", () -> screen.adapter != null);
        // Row 6 is Sunday. Unchecking the box in child 2 of its dynamiclayout drops the 5:00 PM
        // slot, as the assertion after saving shows.
        LinearLayout sunday = (LinearLayout) screen.listView.getChildAt(6).findViewById(R.id.dynamiclayout);
        assertEquals("[Sunday, ON, From, 09:00 AM, To, 02:00 PM, From, 05:00 PM, To, 11:00 PM]",
                texts(screen.listView.getChildAt(6)).toString());
        ((CheckBox) ((LinearLayout) sunday.getChildAt(2)).getChildAt(0)).setChecked(false);
        screen.saveButton.performClick();
        // Saving starts Calendarview, and next() takes that started screen.
        waitFor("the calendar", () -> shadowOf(screen).peekNextStartedActivity() != null);
        next(screen, Calendarview.class);
        List<String> left = slots(DOWNTOWN);
        // The stored times have no leading zero, "9:00 AM" against the screen's "09:00 AM". 13
        // slots remain after the one is dropped.
        assertTrue(left.toString(), left.contains("Sunday 9:00 AM-2:00 PM") && !left.contains("Sunday 5:00 PM-11:00 PM"));
        assertEquals(13, left.size());
    }

    @Test
    public void aDriverWithNoSlotsInAZoneTakesTheZonesTimings() {
        String east = "55555555-5555-5555-5555-000000000002";
        ChangeSchedule screen = AdminClockInTest.open(ChangeSchedule.class, "driverId", DRIVER, "zoneid", east, "zonetype", "Polygon", "city", "Austin");
        waitFor("the zone's timings", () -> screen.adapter != null);
        // With no slots of its own here, the driver gets the zone's 11:00 AM to 03:00 PM timings.
        // Saving writes them for all seven days.
        assertEquals("[Monday, ON, From, 11:00 AM, To, 03:00 PM]", texts(screen.listView.getChildAt(0)).toString());
        screen.saveButton.performClick();
        waitFor("the calendar", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("[Monday 11:00 AM-3:00 PM, Tuesday 11:00 AM-3:00 PM, Wednesday 11:00 AM-3:00 PM, Thursday 11:00 AM-3:00 PM, "
                + "Friday 11:00 AM-3:00 PM, Saturday 11:00 AM-3:00 PM, Sunday 11:00 AM-3:00 PM]", slots(east).toString());
    }

    @Test
    public void theDriverRequestsADateWithOneOfItsSlotsOff() throws Exception {
        LocalDate date = LocalDate.now();
        Calendarview calendar = CalendarviewTest.openCalendar();
        // dateList holds ISO date strings, so today's index is the cell for today in the grid.
        int position = CalendarAdapter.dateList.indexOf(date.toString());
        calendar.dateGrid.performItemClick(calendar.dateGrid.getAdapter().getView(position, null, calendar.dateGrid), position, 0);
        List<Intent> started = CalendarviewTest.started();
        calendar.findViewById(R.id.button1).performClick();
        shadowOf(calendar).getNextStartedActivity();
        // setClass re-targets the intent the calendar started, so RequestChange gets the same
        // extras.
        RequestChange screen = Robolectric.buildActivity(RequestChange.class,
                started.get(0).setClass(calendar, RequestChange.class)).setup().get();
        LinearLayout day = (LinearLayout) screen.lv.getChildAt(0).findViewById(R.id.dynamiclayout);
        assertEquals("[9:00 AM - 2:00 PM, 5:00 PM - 11:00 PM]", texts(day).toString());
        ((CheckBox) ((LinearLayout) day.getChildAt(2)).getChildAt(0)).setChecked(false);
        ((EditText) screen.findViewById(R.id.editText5)).setText("Evening off");
        screen.findViewById(R.id.button1).performClick();
        waitFor("the calendar", () -> shadowOf(screen).peekNextStartedActivity() != null);
        List<String> requests = new ArrayList<>();
        for (Map<String, String> r : backend.where("AvailabilityRequest", "DriverId", DRIVER, "Date", date.toString()))
            requests.add(r.get("From") + "-" + r.get("To") + " " + r.get("Status") + " " + r.get("Reason"));
        // Each slot becomes its own request row. The kept slot has Status true and the unchecked
        // one false, and both carry the same reason.
        assertEquals("[9:00 AM-2:00 PM true Evening off, 5:00 PM-11:00 PM false Evening off]", requests.toString());
    }

    @Test
    public void aRequestThatCannotBeSentStaysOnTheScreenAndSaysSo() throws Exception {
        Calendarview calendar = CalendarviewTest.openCalendar();
        int position = CalendarAdapter.dateList.indexOf(LocalDate.now().toString());
        calendar.dateGrid.performItemClick(calendar.dateGrid.getAdapter().getView(position, null, calendar.dateGrid), position, 0);
        List<Intent> started = CalendarviewTest.started();
        calendar.findViewById(R.id.button1).performClick();
        shadowOf(calendar).getNextStartedActivity();
        RequestChange screen = Robolectric.buildActivity(RequestChange.class,
                started.get(0).setClass(calendar, RequestChange.class)).setup().get();
        LinearLayout day = (LinearLayout) screen.lv.getChildAt(0).findViewById(R.id.dynamiclayout);
        ((CheckBox) ((LinearLayout) day.getChildAt(2)).getChildAt(0)).setChecked(false);
        int port = java.net.URI.create(System.getProperty(app.network.ServiceUrl.PROPERTY)).getPort();
        // With the backend stopped, the send fails: the error toast appears and no screen is
        // started.
        backend.stop();
        screen.findViewById(R.id.button1).performClick();
        waitFor("the error", () -> "Your Schedule could not be updated. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).peekNextStartedActivity());
        // Restarted at the old port before the test ends.
        backend.start(port);
    }
}
