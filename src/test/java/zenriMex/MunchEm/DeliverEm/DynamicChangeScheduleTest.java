/*
 * Tests the weekly schedule editor, reached from the calendar screen, against the Availability
 * table in the backend. openSchedule clears the static zone caches, waits for the adapter, then
 * runs three seconds of main-looper time so that posted work settles. The helpers read each
 * weekday row from timingsListView. In a day's dynamiclayout, every slot uses two children with
 * the slot row first, so slot rows sit at even indices. Tests add slots by tapping day headers,
 * choose zones in a dialog, save past the tap guard, and compare stored records written as
 * "Weekdays From-To ZoneId".
 */
package zenriMex.MunchEm.DeliverEm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.SearchData;

/** My Availability → weekly schedule: the driver's slots per weekday with their zones, edited and saved. */
@RunWith(RobolectricTestRunner.class)
public class DynamicChangeScheduleTest extends LoggedInDriver {
    /**
     * ZoneId the seeded schedule uses for Saturday and Sunday evening slots. It is compared as a
     * raw string inside stored records.
     */
    static final String NORTH_LOOP = "55555555-5555-5555-5555-000000000003";

    /** Calendar → the schedule button; returns the schedule once its slots are listed. */
    static DynamicChangeSchedule openSchedule() throws Exception {
        // as in a new process: no zones kept from an earlier screen
        SearchData.clearAllZones();
        SearchData.clearDeletedZones();
        Calendarview calendar = CalendarviewTest.openCalendar();
        calendar.findViewById(R.id.button2).performClick();
        DynamicChangeSchedule schedule = next(calendar, DynamicChangeSchedule.class);
        // The adapter is set only after the slots arrive, so a non-null adapter marks the load as
        // done.
        waitFor("the slots", () -> schedule.timingsAdapter != null);
        settle();
        return schedule;
    }

    static void settle() {
        // Runs main-looper tasks due within the next three seconds, delayed ones included, and
        // advances the clock to match.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** The slots a day row shows, as "from-to" (hidden ones left out). */
    static List<String> slots(DynamicChangeSchedule schedule, int day) {
        List<String> out = new ArrayList<>();
        LinearLayout rows = (LinearLayout) schedule.timingsListView.getChildAt(day).findViewById(R.id.dynamiclayout);
        // i steps by 2 because each slot row is followed by one more view. In a row, children 0
        // and 2 are the From and To groups, and child 1 of each is the time button. Monday's first
        // seeded slot reads "9:00 AM-2:00 PM".
        for (int i = 0; i < rows.getChildCount(); i += 2) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            // Removed or switched-off slots stay in the layout as hidden rows, so isShown() leaves
            // them out.
            if (!row.isShown()) continue;
            out.add(((Button) ((ViewGroup) row.getChildAt(0)).getChildAt(1)).getText() + "-"
                    + ((Button) ((ViewGroup) row.getChildAt(2)).getChildAt(1)).getText());
        }
        return out;
    }

    /** The row of a day (0 = Monday). */
    static View day(DynamicChangeSchedule schedule, int day) {
        return schedule.timingsListView.getChildAt(day);
    }

    /** Taps the day's header, which adds a slot with the default times; returns that slot's row. */
    static ViewGroup addSlot(DynamicChangeSchedule schedule, int day) {
        day(schedule, day).findViewById(R.id.linearlayout1).performClick();
        settle();
        LinearLayout rows = (LinearLayout) day(schedule, day).findViewById(R.id.dynamiclayout);
        // The new row is second from the end, because the last child is the view that follows it
        // in its pair.
        return (ViewGroup) rows.getChildAt(rows.getChildCount() - 2);
    }

    /** Taps Save (after the 2 s tap guard). */
    static void save(DynamicChangeSchedule schedule) {
        later(Duration.ofSeconds(3));
        schedule.submitButton.performClick();
    }

    static String dialogMessage() {
        // Reads the platform message view of the latest dialog, which is where the validation
        // AlertDialogs put their text.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The driver's weekly availability as the stand-in holds it: "Weekdays From-To ZoneId" per record. */
    List<String> stored() {
        List<String> out = new ArrayList<>();
        for (Map<String, String> a : backend.where("Availability", "DriverId", DRIVER))
            out.add(a.get("Weekdays") + " " + a.get("From") + "-" + a.get("To") + " " + a.get("ZoneId"));
        return out;
    }

    @Test
    public void sundayOffAndANewMondaySlotWithItsZoneAreSavedAndTheCalendarOpens() throws Exception {
        DynamicChangeSchedule schedule = openSchedule();
        // A day row lists its name, the toggle state, and a From/To pair for each of its slots.
        // Monday has two seeded slots.
        assertEquals(Arrays.asList("Monday", "ON", "From", "9:00 AM", "To", "2:00 PM", "From", "5:00 PM", "To", "11:00 PM"),
                shown(day(schedule, 0)));

        day(schedule, 6).findViewById(R.id.toggle).performClick();
        // Switching Sunday off hides all its slots.
        assertEquals(Collections.emptyList(), slots(schedule, 6));

        ViewGroup slot = addSlot(schedule, 0);
        // A new slot gets the zero-padded default 09:00 AM-06:00 PM and is placed after the
        // existing slots.
        assertEquals(Arrays.asList("9:00 AM-2:00 PM", "5:00 PM-11:00 PM", "09:00 AM-06:00 PM"), slots(schedule, 0));
        // Child 6 of the slot row opens the zones dialog. The dialog loads its zones first, hence
        // the wait and the settle.
        slot.getChildAt(6).performClick();
        waitFor("the zones dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        settle();
        Dialog zones = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Downtown Core"), shown(((ListView) zones.findViewById(R.id.zoneslist)).getChildAt(0)).subList(0, 1));
        // savezone closes the dialog without a zone tapped. The new slot is stored with Downtown,
        // as the checks below show.
        zones.findViewById(R.id.savezone).performClick();
        assertTrue(!zones.isShowing());

        save(schedule);
        waitFor("the save", () -> "Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        Calendarview calendar = CalendarviewTest.loaded(next(schedule, Calendarview.class));
        // The first Sunday of the current month and the day after it are checked: red for the day
        // switched off, green for Monday.
        LocalDate sunday = LocalDate.now().with(TemporalAdjusters.firstInMonth(DayOfWeek.SUNDAY)), monday = sunday.plusDays(1);
        assertEquals(Arrays.asList(sunday.getDayOfMonth() + " red", monday.getDayOfMonth() + " green"),
                Arrays.asList(CalendarviewTest.cell(calendar, sunday), CalendarviewTest.cell(calendar, monday)));
        List<String> stored = stored();
        // The new slot and Monday's seeded slot both carry Downtown, Saturday's evening slot keeps
        // NORTH_LOOP, and no Sunday record remains.
        assertTrue(stored.toString(), stored.contains("Monday 09:00 AM-06:00 PM " + MyZonesTest.DOWNTOWN));
        assertTrue(stored.toString(), stored.contains("Monday 9:00 AM-2:00 PM " + MyZonesTest.DOWNTOWN));
        assertTrue(stored.toString(), stored.contains("Saturday 5:00 PM-11:00 PM " + NORTH_LOOP));
        assertTrue(stored.toString(), stored.stream().noneMatch(a -> a.contains("Sunday")));
    }

    @Test
    public void aDriverWithoutScheduleBuildsASlotInTheirDeliveryArea() throws Exception {
        // With an empty Availability table the editor still lists the weekdays, so a single added
        // slot is all that gets stored.
        backend.table("Availability").clear();
        DynamicChangeSchedule schedule = openSchedule();
        addSlot(schedule, 0).getChildAt(6).performClick();
        waitFor("the zones dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.savezone).performClick();
        save(schedule);
        waitFor("the save", () -> "Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("Monday 09:00 AM-06:00 PM " + MyZonesTest.DOWNTOWN), stored());
    }

    @Test
    public void deletingASavedSlotRemovesItAtOnce() throws Exception {
        DynamicChangeSchedule schedule = openSchedule();
        LinearLayout saturday = (LinearLayout) day(schedule, 5).findViewById(R.id.dynamiclayout);
        ((ViewGroup) saturday.getChildAt(2)).getChildAt(5).performClick();
        assertEquals(Arrays.asList("9:00 AM-2:00 PM"), slots(schedule, 5));
        waitFor("the delete", () -> stored().stream().noneMatch(a -> a.contains("Saturday") && a.contains("5:00 PM")));
        assertTrue(stored().toString(), stored().stream().anyMatch(a -> a.contains("Saturday") && a.contains("9:00 AM-2:00 PM")));
        // The delete leaves other days' records alone, including Sunday's NORTH_LOOP slot.
        assertTrue(stored().toString(), stored().stream().anyMatch(a -> a.contains("Sunday") && a.contains("5:00 PM-11:00 PM " + NORTH_LOOP)));
    }

    @Test
    public void aSlotWithoutZoneAndTwoEqualSlotsOfADayAreRefusedWithTheirDays() throws Exception {
        DynamicChangeSchedule schedule = openSchedule();
        List<String> before = stored();
        addSlot(schedule, 1);
        save(schedule);
        // The first added Tuesday slot has no zone, so Save is refused with a message naming the
        // day and the slot's times.
        assertEquals("Please Add Zone For :\nTuesday with timings 09:00 AM-06:00 PM \n", dialogMessage());

        addSlot(schedule, 1);
        save(schedule);
        // A second identical slot makes Save report the duplicate day instead of the missing zone.
        assertEquals("Please delete duplicate Timings For : \nTuesday \n", dialogMessage());
        settle();
        // Neither refused save changed the stored records.
        assertEquals(before, stored());
    }

    @Test
    public void aFailedLoadOffersRetryWhichLoadsTheSlots() throws Exception {
        Calendarview calendar = CalendarviewTest.openCalendar();
        // The port is read from the service URL property before the stop, so the backend can
        // restart on the address the app still calls.
        int port = java.net.URI.create(System.getProperty(app.network.ServiceUrl.PROPERTY)).getPort();
        backend.stop();
        calendar.findViewById(R.id.button2).performClick();
        DynamicChangeSchedule schedule = next(calendar, DynamicChangeSchedule.class);
        // With the backend down the slot load fails and the screen shows errorDialog instead of
        // slots.
        waitFor("the retry dialog", () -> schedule.errorDialog != null && schedule.errorDialog.isShowing());
        View retry = schedule.errorDialog.findViewById(R.id.retry);
        assertEquals(Arrays.asList("No internet! Please try again.", "Retry"), shown(retry.getRootView()));

        backend.start(port);
        retry.performClick();
        waitFor("the slots", () -> schedule.timingsAdapter != null);
        settle();
        assertTrue(!schedule.errorDialog.isShowing());
        // Friday, row 4, shows its seeded slots, which shows that Retry reloaded the schedule.
        assertEquals(Arrays.asList("9:00 AM-2:00 PM", "5:00 PM-11:00 PM"), slots(schedule, 4));
    }
}
