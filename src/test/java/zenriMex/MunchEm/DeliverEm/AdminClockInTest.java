/*
 * Robolectric tests of four admin screens about a city's drivers. open() launches each screen with
 * the string extras its callers pass, and each test checks it once its adapter exists and its
 * loading dialog has closed. checkedIn() writes today's CheckIn records before a screen opens, and
 * rows() flattens a list's laid-out rows into one string for comparison.
 */
package zenriMex.MunchEm.DeliverEm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** An admin's views of a city's drivers, each opened with the extras its callers send: who is checked in, and when. */
@RunWith(RobolectricTestRunner.class)
public class AdminClockInTest extends LoggedInAdmin {
    /**
     * Ids of the two drivers whose check-ins the tests write; the screens show them as Dan Driver
     * and Tom Truck.
     */
    static final String DAN = "11111111-1111-1111-1111-000000000001", TOM = "11111111-1111-1111-1111-000000000004";

    /** A driver's check-in of today, as the check-in screen leaves it in the stand-in. */
    void checkedIn(String driverId, String zone, String from, String to) {
        // The zone number is appended to a fixed prefix, so "1" gives the ZoneId passed to
        // ClockedinDriverDetails; only a single digit keeps the id's length.
        backend.table("CheckIn").add(Backend.record("DriverId", driverId, "ZoneId", "55555555-5555-5555-5555-00000000000" + zone,
                "Date", LocalDate.now().toString(), "From", from, "To", to, "CheckedIn", Backend.stamp(LocalDateTime.now()), "CheckedOut", ""));
    }

    static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come as key and value pairs, and the loop bound drops a trailing key that has no
        // value, e.g. ("city", "Austin") gives one extra.
        for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        // Only children the ListView has laid out are read, with each row's texts appended in
        // order.
        for (int i = 0; i < list.getChildCount(); i++) sb.append(texts(list.getChildAt(i)));
        return sb.toString();
    }

    @Test
    public void theCitysCheckInTimingsListTheirDriversWhomTheAdminCanCallOrText() {
        checkedIn(DAN, "1", "9:00 AM", "2:00 PM");
        checkedIn(TOM, "2", "5:00 PM", "11:00 PM");
        ClockInDetailsOfAdmin screen = open(ClockInDetailsOfAdmin.class, "city", "Austin");
        waitFor("the first slot's drivers", () -> screen.driversAdapter != null && !screen.loadingDialog.isShowing());
        // Timing rows show am and pm in lower case, and the first slot's drivers load without a
        // click.
        assertEquals("[9:00 am-2:00 pm][5:00 pm-11:00 pm]", rows(screen.timingsList));
        assertEquals("[Dan Driver]", rows(screen.driversList));

        // Clicking the second slot reloads the driver list with that slot's check-ins.
        screen.timingsList.performItemClick(screen.timingsList.getChildAt(1), 1, 1);
        waitFor("the second slot's drivers", () -> rows(screen.driversList).equals("[Tom Truck]") && !screen.loadingDialog.isShowing());
        screen.driversList.performItemClick(screen.driversList.getChildAt(0), 0, 0);
        // Once a driver is selected, the phone button opens the dialler and the message button
        // starts an intent with the number in its address extra.
        screen.findViewById(R.id.phone).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:5551230004", call.getDataString());
        screen.findViewById(R.id.msg).performClick();
        assertEquals("5551230004", shadowOf(screen).getNextStartedActivity().getStringExtra("address"));
    }

    @Test
    public void aZonesCheckedInDriversShowWithTheCheckInTimes() {
        checkedIn(DAN, "1", "9:00 AM", "2:00 PM");
        checkedIn(TOM, "2", "9:00 AM", "2:00 PM");
        ClockedinDriverDetails screen = open(ClockedinDriverDetails.class, "city", "Austin", "driverId", DAN,
                "clockintime", "9:00 AM-2:00 PM", "ZoneId", "55555555-5555-5555-5555-000000000001");
        waitFor("the drivers", () -> screen.adapter != null && !screen.pDialog.isShowing());
        assertEquals("9:00 AM", screen.starttime1.getText().toString());
        assertEquals("2:00 PM", screen.endtime1.getText().toString());
        // Both drivers checked in for the same times, but only the one in the passed zone is
        // listed.
        assertEquals("[Dan Driver]", rows(screen.driverlistView));
        screen.driverlistView.performItemClick(screen.driverlistView.getChildAt(0), 0, 0);
        screen.findViewById(R.id.phone).performClick();
        assertEquals("tel:5551230001", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void theCitysZoneTimingsShowPerWeekdayOfThisWeek() {
        DriverWeekdaysTimings screen = open(DriverWeekdaysTimings.class, "city", "Austin");
        waitFor("the timings", () -> screen.adapter != null && !screen.d.isShowing());
        assertEquals("[Monday, " + screen.dates[0] + ", 9:00 AM-2:00 PM\n5:00 PM-11:00 PM\n11:00 AM-3:00 PM]",
                texts(screen.weekListView.getChildAt(0)).toString());
        // Row 0 is Monday and row 6 is Sunday, with a day's timings joined by newlines; row 6 is
        // built through the adapter directly, so the check does not depend on the list having laid
        // it out.
        assertEquals("[Sunday, " + screen.dates[6] + ", 9:00 AM-2:00 PM\n5:00 PM-11:00 PM]", texts(screen.adapter.getView(6, null, screen.weekListView)).toString());
    }

    @Test
    public void theDriversAvailableInTheCityOnADateShowPerTiming() {
        DriversSelectByWeekday screen = open(DriversSelectByWeekday.class, "city", "Austin", "dateText", "12/25/2026",
                "dayText", "Friday", "Time1", "9:00 AM-2:00 PM", "Time2", "5:00 PM-11:00 PM");
        waitFor("the drivers", () -> screen.adapter != null && !screen.d.isShowing());
        // The dateText extra is shown reformatted, 12/25/2026 as Dec. 25th 2026, and each timing
        // passed as Time1 and Time2 gets its own row with its available drivers.
        assertEquals("Dec. 25th 2026", screen.timingsText.getText().toString());
        assertEquals("[9:00 AM-2:00 PM, Dan Driver][5:00 PM-11:00 PM, Dan Driver]", rows(screen.driversListView));
    }
}
