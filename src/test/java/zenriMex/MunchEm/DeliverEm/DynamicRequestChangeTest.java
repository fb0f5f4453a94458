/*
 * Runs the change-request screen under Robolectric and checks what it shows and what it sends.
 * openRequest clears TimingData's static zone lists, taps a date on the calendar grid and presses
 * Next. It then builds DynamicRequestChange from the first started intent and waits until the
 * adapter exists and each loaded slot has its zones. slots reads the visible slot rows back as
 * "from-to" text, and submit taps Next once the tap guard has passed. requests reads the backend's
 * AvailabilityRequest rows for the driver and date. The tests expect today to show two slots, 9:00
 * AM-2:00 PM and 5:00 PM-11:00 PM.
 */
package zenriMex.MunchEm.DeliverEm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import app.ui.CalendarAdapter;
import app.ui.TimingData;

/** My Availability → dates chosen on the calendar → a change request for them, with a reason. */
@RunWith(RobolectricTestRunner.class)
public class DynamicRequestChangeTest extends LoggedInDriver {

    /** Calendar → the given date tapped → Next; returns the request screen once the date's slots and zones are loaded. */
    static DynamicRequestChange openRequest(LocalDate date) throws Exception {
        // as in a new process: no zones kept from an earlier screen
        TimingData.availableZones.clear();
        TimingData.favoriteZones.clear();
        // deletedIds is cleared with the zone lists, so no slot id marked as deleted earlier is
        // still marked when the screen loads.
        TimingData.deletedIds.clear();
        Calendarview calendar = CalendarviewTest.openCalendar();
        // The cell is found by the date's LocalDate ISO text (year-month-day) in the adapter's
        // static dateList; a date missing from that list gives -1.
        int position = CalendarAdapter.dateList.indexOf(date.toString());
        // performItemClick needs a view, so the adapter builds a fresh cell for that position
        // rather than using a laid-out child.
        calendar.dateGrid.performItemClick(calendar.dateGrid.getAdapter().getView(position, null, calendar.dateGrid), position, 0);
        List<Intent> started = CalendarviewTest.started();
        calendar.findViewById(R.id.button1).performClick();
        // The screen is built from the first intent in the started list, so it gets whatever
        // extras the calendar put in for the tapped date.
        DynamicRequestChange request = Robolectric.buildActivity(DynamicRequestChange.class, started.get(0)).setup().get();
        // A non-null adapter is the sign that the date's slots have come back and been bound.
        waitFor("the date's slots", () -> request.adapter != null);
        DynamicChangeScheduleTest.settle();
        // Each slot adds one entry to availableZones, so equal sizes mean every slot's zones have
        // loaded.
        waitFor("the slots' zones", () -> TimingData.availableZones.size() == request.dateTimings.size());
        return request;
    }

    /** The slots the date's row shows, as "from-to". */
    static List<String> slots(DynamicRequestChange request) {
        List<String> out = new ArrayList<>();
        // Only the list's first child is read: the row of the one date opened.
        LinearLayout rows = (LinearLayout) request.listView.getChildAt(0).findViewById(R.id.dynamiclayout);
        // Slot rows sit at even indices of dynamiclayout; stepping by 2 skips the views between
        // them.
        for (int i = 0; i < rows.getChildCount(); i += 2) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            // Hidden rows, such as a deleted slot, are left out. Children 0 and 2 are the from and
            // to pickers, and the second text each one shows is the time.
            if (row.isShown()) out.add(shown(row.getChildAt(0)).get(1) + "-" + shown(row.getChildAt(2)).get(1));
        }
        return out;
    }

    /** Taps Next (after the 2 s tap guard). */
    static void submit(DynamicRequestChange request) {
        // Advancing the clock 3 s clears the 2 s guard, which would otherwise swallow the tap.
        later(Duration.ofSeconds(3));
        request.findViewById(R.id.button1).performClick();
    }

    /** The stand-in's requests of the driver for the date: "date from-to status reason" each. */
    List<String> requests(LocalDate date) {
        List<String> out = new ArrayList<>();
        // Rows come back in table order, one per slot sent, filtered by driver and date.
        for (Map<String, String> r : backend.where("AvailabilityRequest", "DriverId", DRIVER, "Date", date.toString()))
            out.add(r.get("Date") + " " + r.get("From") + "-" + r.get("To") + " " + r.get("Status") + " " + r.get("Reason"));
        return out;
    }

    /**
     * Turning the day off with a reason sends one request per slot, each with status false and the
     * reason, and the calendar then marks the day red.
     */
    @Test
    public void aDayOffWithItsReasonIsSentAndTheCalendarShowsTheDayUnavailable() throws Exception {
        LocalDate date = LocalDate.now();
        DynamicRequestChange request = openRequest(date);
        assertEquals(Arrays.asList("9:00 AM-2:00 PM", "5:00 PM-11:00 PM"), slots(request));

        // The toggle is on the date's row, so it marks the whole day off rather than a single
        // slot.
        request.listView.getChildAt(0).findViewById(R.id.toggle).performClick();
        ((EditText) request.findViewById(R.id.editText5)).setText("Dentist");
        submit(request);
        waitFor("the request", () -> "Your Request Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Both slots go out as separate rows that share the same reason.
        assertEquals(Arrays.asList(date + " 9:00 AM-2:00 PM false Dentist", date + " 5:00 PM-11:00 PM false Dentist"), requests(date));

        Calendarview calendar = CalendarviewTest.loaded(next(request, Calendarview.class));
        // A calendar cell reads as its day of month followed by its colour.
        assertEquals(date.getDayOfMonth() + " red", CalendarviewTest.cell(calendar, date));
    }

    @Test
    public void aSlotKeepsItsOwnZonesThoughNoLongerADeliveryArea() throws Exception {
        LocalDate date = LocalDate.now();
        // the driver's only slot is in North Loop, which is not among the driver's delivery areas (favourites)
        backend.table("Availability").clear();
        // Replaces the whole Availability table with one row whose Weekdays is today's full
        // English day name, so today shows only this 6:00 AM-8:00 AM slot.
        backend.table("Availability").add(Backend.record("DriverId", DRIVER, "ZoneId", DynamicChangeScheduleTest.NORTH_LOOP,
                "Weekdays", date.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.US), "From", "6:00 AM", "To", "8:00 AM"));
        DynamicRequestChange request = openRequest(date);
        // Nothing is changed before sending; the request carries the slot as loaded.
        submit(request);
        waitFor("the request", () -> "Your Request Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Zones holds exactly the slot's own zone id and nothing from the favourites.
        assertEquals(DynamicChangeScheduleTest.NORTH_LOOP, backend.first("AvailabilityRequest", "DriverId", DRIVER, "Date", date.toString()).get("Zones"));
    }

    @Test
    public void aSlotWithoutZoneAndTwoEqualSlotsOfADateAreRefusedWithTheDate() throws Exception {
        LocalDate date = LocalDate.now();
        DynamicRequestChange request = openRequest(date);
        View row = request.listView.getChildAt(0);
        // The date is taken as the row displays it, so the expected messages do not depend on its
        // format.
        String shownDate = ((TextView) row.findViewById(R.id.textView1)).getText().toString();
        // Tapping linearlayout1 adds a blank 09:00 AM-06:00 PM slot.
        row.findViewById(R.id.linearlayout1).performClick();
        DynamicChangeScheduleTest.settle();
        submit(request);
        assertEquals("Please Add Zone For :\n" + shownDate + " with timings \n 09:00 AM-06:00 PM \n", DynamicChangeScheduleTest.dialogMessage());

        row.findViewById(R.id.linearlayout1).performClick();
        DynamicChangeScheduleTest.settle();
        // Added slots use two-digit hours ("09:00 AM"), unlike loaded slots ("9:00 AM").
        assertEquals(Arrays.asList("9:00 AM-2:00 PM", "5:00 PM-11:00 PM", "09:00 AM-06:00 PM", "09:00 AM-06:00 PM"), slots(request));
        submit(request);
        // With two equal slots, the duplicate message is the one shown, even though neither added
        // slot has a zone.
        assertEquals("Please Delete Duplicate Timings For :\n\n" + shownDate + "\n", DynamicChangeScheduleTest.dialogMessage());
        DynamicChangeScheduleTest.settle();
        // Both refusals send nothing for the date.
        assertEquals(new ArrayList<String>(), requests(date));
    }

    @Test
    public void aSavedSlotWhoseZonesWerePickedIsDeleted() throws Exception {
        DynamicRequestChange request = openRequest(LocalDate.now());
        // The first child of dynamiclayout is the morning slot.
        ViewGroup saved = (ViewGroup) ((LinearLayout) request.listView.getChildAt(0).findViewById(R.id.dynamiclayout)).getChildAt(0);
        // Child 7 of a slot row opens its zones dialog.
        saved.getChildAt(7).performClick();
        waitFor("the zones dialog", () -> request.adapter.zoneDialog != null && request.adapter.zoneDialog.isShowing());
        DynamicChangeScheduleTest.settle();
        request.adapter.saveButton.performClick();
        // Saving closes the zones dialog.
        assertTrue(!request.adapter.zoneDialog.isShowing());

        // Child 6 deletes the slot; slots skips the now-hidden row, so only the evening slot is
        // listed.
        saved.getChildAt(6).performClick();
        assertEquals(Arrays.asList("5:00 PM-11:00 PM"), slots(request));
    }

    @Test
    public void aFailedSendOffersRetryWhichSendsTheRequest() throws Exception {
        LocalDate date = LocalDate.now();
        DynamicRequestChange request = openRequest(date);
        // The port is read from the service URL before stopping, so the backend can restart at the
        // same address the app calls.
        int port = java.net.URI.create(System.getProperty(app.network.ServiceUrl.PROPERTY)).getPort();
        backend.stop();
        submit(request);
        waitFor("the retry dialog", () -> request.errorDialog != null && request.errorDialog.isShowing());
        View retry = request.errorDialog.findViewById(R.id.retry);
        assertEquals(Arrays.asList("No internet! Please try again.", "Retry"), shown(retry.getRootView()));

        backend.start(port);
        // Retry is behind the same 2 s tap guard as Next.
        later(Duration.ofSeconds(3));
        retry.performClick();
        waitFor("the request", () -> "Your Request Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Without the day-off toggle the status is true and Reason is empty, which leaves the
        // trailing space.
        assertEquals(Arrays.asList(date + " 9:00 AM-2:00 PM true ", date + " 5:00 PM-11:00 PM true "), requests(date));
    }
}
