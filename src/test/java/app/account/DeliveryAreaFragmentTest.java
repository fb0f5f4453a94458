/*
 * Checks the admin's side of check-in under Robolectric. With a non-driver login, the drawer's
 * Check-in item shows a list of delivery areas, and tapping an area opens a screen of the drivers
 * checked in there. A CheckIn row is seeded for ClockInFragmentTest's driver in one zone, so that
 * zone lists the driver and another lists nobody. Login and drawer navigation are reused from
 * ClockInFragmentTest.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.RetrofitProvider;
import backend.Backend;
import zenriMex.MunchEm.DeliverEm.BackendTest;
import zenriMex.MunchEm.DeliverEm.CheckinForAdmin;
import zenriMex.MunchEm.DeliverEm.R;

/** An admin's check-in from Home's drawer: the delivery areas, and who is checked in to one of them. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAreaFragmentTest extends BackendTest {
    static final String ADMIN = "11111111-1111-1111-1111-000000000002";

    @Before
    public void storedAdminLogin() throws Exception {
        // Driver flag false with an admin role: the same drawer title then leads to the delivery
        // areas.
        ClockInFragmentTest.storeLogin(ADMIN, "Ada Admin", "RestaurantAdmin", false);
    }

    /** The next test's backend listens on another port: let the app build its Retrofit anew. */
    @After
    public void forgetRetrofit() {
        RetrofitProvider.retrofit = null;
    }

    /** Taps the area of that name in the list and returns the screen it opens. */
    static CheckinForAdmin open(DeliveryAreaFragment areas, String name) {
        // The list is read from a static field of the fragment.
        ListView list = DeliveryAreaFragment.zoneListView;
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(name)) list.performItemClick(list.getChildAt(i), i, i);
        CheckinForAdmin screen = next(areas.getActivity(), CheckinForAdmin.class);
        // The new screen shows a loading dialog while it fetches; its closing marks the drivers as
        // loaded.
        waitFor("the zone's drivers", () -> !screen.loadingDialog.isShowing());
        return screen;
    }

    @Test
    public void anAreaShowsItsCheckedInAndAvailableDrivers() {
        backend.table("CheckIn").add(Backend.record("DriverId", ClockInFragmentTest.DRIVER, "ZoneId", ClockInFragmentTest.DOWNTOWN,
                "Date", LocalDate.now().toString(), "From", "09:00 AM", "To", "11:00 PM",
                "CheckedIn", Backend.stamp(LocalDateTime.now()), "CheckedOut", ""));
        DeliveryAreaFragment areas = ClockInFragmentTest.drawer(DeliveryAreaFragment.class, "Check-in");
        waitFor("the areas", () -> DeliveryAreaFragment.zoneListView.getChildCount() > 0);
        assertTrue(texts(areas.getView()).contains("Delivery Areas"));
        // The areas appear in this order, with no other text in the list.
        assertEquals("[Downtown Core, East Austin, North Loop]", texts(DeliveryAreaFragment.zoneListView).toString());

        CheckinForAdmin downtown = open(areas, "Downtown Core");
        assertEquals("Downtown Core", downtown.headText.getText().toString());
        ListView drivers = downtown.findViewById(R.id.listview);
        waitFor("the rows", () -> drivers.getChildCount() > 0);
        // A row shows the driver's name, the window joined by a dash, the zone and the status.
        assertTrue(texts(drivers).containsAll(java.util.Arrays.asList("Dan Driver", "09:00 AM-11:00 PM", "Downtown Core", "Checked-In")));

        CheckinForAdmin east = open(areas, "East Austin");
        // A zone without check-ins shows the empty text and hides the column titles.
        assertEquals(View.VISIBLE, east.noDriversText.getVisibility());
        assertEquals(View.GONE, east.findViewById(R.id.trialtitles).getVisibility());
    }
}
