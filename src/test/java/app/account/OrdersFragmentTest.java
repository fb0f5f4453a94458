/*
 * Robolectric tests that open the driver's home screen on the orders list and check it against the
 * backend's Order table, which tests edit before opening. The helpers read everything through the
 * static OrdersFragment.ordersRecyclerView, so they only work once the list has been shown. They
 * also see only the rows the RecyclerView has laid out as children, and the tall h2000dp screen
 * keeps every row of these data sets laid out. tab() clicks a tab and waits for its load; tests
 * that click directly must wait on their own for what they assert.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import zenriMex.MunchEm.DeliverEm.LoggedInDriver;
import zenriMex.MunchEm.DeliverEm.NotificationsClass;
import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.activities.DeliverEm_Home;

/** The driver's orders list, the first screen after login: its tabs, rows, opening an order, and failed loads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OrdersFragmentTest extends LoggedInDriver {

    /**
     * Looks the id up from the list's root view rather than the fragment's, so the title and tab
     * buttons outside the list are found too. An id not on screen gives null and a
     * NullPointerException, and a view that is not a TextView fails the cast.
     */
    static String label(int id) {
        View home = OrdersFragment.ordersRecyclerView.getRootView();
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The order ids of the rows shown, e.g. [1003, 2001]. */
    static List<String> ids() {
        List<String> ids = new ArrayList<>();
        // Each row adds its texts that begin with the 9-character prefix, with the prefix cut off,
        // so "Order ID:1003" gives "1003"; a row without such a text adds nothing.
        for (List<String> row : rows(OrdersFragment.ordersRecyclerView))
            for (String t : row) if (t.startsWith("Order ID:")) ids.add(t.substring(9));
        return ids;
    }

    /**
     * Returns the first laid-out child with a text exactly equal to "Order ID:" plus the id, since
     * contains on a list compares whole elements. The AssertionError lists every row's texts, so a
     * failure shows what was on screen.
     */
    static View row(String id) {
        RecyclerView list = OrdersFragment.ordersRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++)
            if (shown(list.getChildAt(i)).contains("Order ID:" + id)) return list.getChildAt(i);
        throw new AssertionError("no row for order " + id + " in " + rows(list));
    }

    /**
     * Waiting for the load after the click keeps the next assertions from reading the previous
     * tab's rows.
     */
    static void tab(int id, DeliverEm_Home home) {
        home.findViewById(id).performClick();
        loaded(home);
    }

    @Test
    public void tabsShowTodaysOrdersWithManualOrdersMergedAndCounted() {
        DeliverEm_Home home = openOrders();
        assertEquals("Orders", label(R.id.Title));
        assertEquals(Arrays.asList("1001", "1002", "1007"), ids());
        assertEquals("3 Received", label(R.id.currentorders_button));
        assertEquals("1 Future Order", label(R.id.futureorders_button));

        tab(R.id.confirmedorders_button, home);
        assertEquals(Arrays.asList("1003", "2001"), ids());
        assertEquals("2 Confirmed", label(R.id.confirmedorders_button));
        // Confirmed merges regular orders with manual ones, and only the manual row carries the
        // Manual Order label.
        assertFalse(shown(row("1003")).contains("Manual Order"));
        assertTrue(shown(row("2001")).contains("Manual Order"));
        assertEquals("1 Future Order", label(R.id.futureorders_button));

        tab(R.id.completedorders_button, home);
        assertEquals(Arrays.asList("1004", "2002"), ids());
        assertEquals("2 Completed", label(R.id.completedorders_button));
        // On Completed the future orders button is gone, while Received and Confirmed keep its
        // count.
        assertEquals(View.GONE, home.findViewById(R.id.futureorders_button).getVisibility());

        tab(R.id.currentorders_button, home);
        assertEquals(Arrays.asList("1001", "1002", "1007"), ids());
    }

    @Test
    public void switchingTabsCancelsTheLoadStillRunning() {
        DeliverEm_Home home = openOrders();
        home.findViewById(R.id.confirmedorders_button).performClick();
        home.findViewById(R.id.completedorders_button).performClick();
        waitFor("the completed tab", () -> label(R.id.completedorders_button).equals("2 Completed"));
        // Both clicks are issued before either load finishes. This extra half second of wall-clock
        // time lets a late Confirmed reply arrive, so the checks below would catch it if it were
        // applied.
        long end = System.currentTimeMillis() + 500;
        waitFor("late replies", () -> System.currentTimeMillis() > end);
        assertEquals(Arrays.asList("1004", "2002"), ids());
        // The bare label, without a count, shows that the Confirmed load never updated the screen.
        assertEquals("Confirmed", label(R.id.confirmedorders_button));
        assertNull("a cancelled load offers no retry", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void fromOrderStateOpensOnThatTab() {
        // FromOrderState picks the tab the screen opens on; only that tab is loaded, so Received
        // keeps its bare label.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DeliverEm_Home.class)
                .putExtra("FromOrderState", "Completed");
        DeliverEm_Home home = loaded(Robolectric.buildActivity(DeliverEm_Home.class, intent).setup().get());
        assertEquals(Arrays.asList("1004", "2002"), ids());
        assertEquals("2 Completed", label(R.id.completedorders_button));
        assertEquals("Received", label(R.id.currentorders_button));
        // The chosen tab's text is drawn white.
        assertEquals(Color.WHITE, ((TextView) home.findViewById(R.id.completedorders_button)).getCurrentTextColor());
    }

    @Test
    public void aDayWithoutOrdersShowsNoOrdersFound() {
        String today = LocalDate.now().toString();
        // Dropping every order dated today empties all three tabs, while the future order, which
        // is not dated today, is still counted.
        backend.table("Order").removeIf(o -> o.get("Date").equals(today));
        DeliverEm_Home home = openOrders();
        assertEquals(View.VISIBLE, home.findViewById(R.id.noordersfound).getVisibility());
        assertEquals("No Orders Found", label(R.id.noordersfound));
        assertEquals(0, rows(OrdersFragment.ordersRecyclerView).size());
        assertEquals("1 Future Order", label(R.id.futureorders_button));

        tab(R.id.completedorders_button, home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.noordersfound).getVisibility());
        assertEquals(0, ids().size());
    }

    @Test
    public void rowsShowTheOrderAndHowFastItWasAssigned() {
        // order 1001 is assigned to the driver 19 minutes after it was placed; 1002 was assigned within a minute
        Map<String, String> late = backend.first("Order", "OrderId", "1001");
        late.put("DriverId", DRIVER);
        late.put("Assigned", Backend.stamp(LocalDateTime.now().minusMinutes(1)));
        openOrders();
        // The day header is the full US English weekday name followed by MM/dd, e.g. 25 December
        // 2026 gives "Friday 12/25".
        String weekday = LocalDate.now().getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.US);
        String day = LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("MM/dd"));
        List<String> first = shown(row("1001"));
        assertEquals(weekday + " " + day, first.get(0));
        assertTrue(first.containsAll(Arrays.asList("Delivery : 08:30 PM", "Carla Customer", "Taco Town", "Dan Driver", "Not Paid : $30.98")));
        List<String> second = shown(row("1002"));
        // Only the first row of a day carries the header.
        assertFalse("one day header", second.contains(weekday + " " + day));
        assertTrue(second.containsAll(Arrays.asList("Delivery : 08:45 PM", "Ben Buyer", "Taco Town", "Paid : $26.03")));
        // The background color marks how fast the order was assigned: red for 1001, assigned late,
        // and green for 1002.
        assertEquals(Color.parseColor("#ff3939"), mark("1001"));
        assertEquals(Color.parseColor("#34f75e"), mark("1002"));
        // An order with no driver gets a drawable resource as its background instead of a color.
        assertEquals(R.drawable.order_not_assigned, shadowOf(row("1007").findViewById(R.id.Tablelayout).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aCompletedOrderDeliveredAfterItsSlotShowsRed() {
        // order 1004 is placed at 10:00 for 10:30 AM and completed at 11:00
        Map<String, String> late = backend.first("Order", "OrderId", "1004");
        late.put("Time", "10:30 AM");
        late.put("Created", Backend.stamp(LocalDate.now().atTime(10, 0)));
        late.put("Completed", Backend.stamp(LocalDate.now().atTime(11, 0)));
        tab(R.id.completedorders_button, openOrders());
        assertEquals(Color.parseColor("#ff3939"), mark("1004"));
    }

    /**
     * Reads the color of the row's background, which the tests only do where that background is a
     * ColorDrawable; any other background fails the cast.
     */
    static int mark(String id) {
        return ((ColorDrawable) row(id).findViewById(R.id.Tablelayout).getBackground()).getColor();
    }

    @Test
    public void tappingAnOrderOpensItsDetailsWhenOnline() {
        DeliverEm_Home home = openOrders();
        // Offline, a tap only shows a toast and starts nothing.
        network(false);
        row("1002").findViewById(R.id.order_layout).performClick();
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).peekNextStartedActivity());

        network(true);
        later(Duration.ofSeconds(2));
        row("1002").findViewById(R.id.order_layout).performClick();
        // peek leaves the intent queued for next() below, whereas the later getNextStartedActivity
        // call takes its intent out of the queue.
        Intent open = shadowOf(home).peekNextStartedActivity();
        assertEquals("1002", open.getStringExtra("GenerateId"));
        // MANUALORDER is "No" for a regular order and "Yes" for a manual one, and ItemState
        // follows the tab the row came from.
        assertEquals("No", open.getStringExtra("MANUALORDER"));
        assertEquals("Order Received", open.getStringExtra("ItemState"));
        NotificationsClass details = next(home, NotificationsClass.class);
        waitFor("the order's details", () -> shown(details.getWindow().getDecorView()).contains("OrderId: 1002"));

        tab(R.id.confirmedorders_button, home);
        later(Duration.ofSeconds(2));
        row("2001").findViewById(R.id.order_layout).performClick();
        open = shadowOf(home).getNextStartedActivity();
        assertEquals("2001", open.getStringExtra("GenerateId"));
        assertEquals("Yes", open.getStringExtra("MANUALORDER"));
        assertEquals("Confirmed", open.getStringExtra("ItemState"));
    }

    /** Taps Retry offline (a toast, the dialog stays), again within 2 s online (ignored), then after 2 s (it reloads). */
    static void retry(AlertDialog dialog) {
        assertEquals("No internet! Please try again.", ((TextView) dialog.findViewById(R.id.ErrorMessage)).getText().toString());
        network(false);
        dialog.findViewById(R.id.retry).performClick();
        assertEquals("Please enable your internet connection.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        network(true);
        ShadowToast.reset();
        dialog.findViewById(R.id.retry).performClick();
        assertTrue("a second tap within 2 s is ignored", dialog.isShowing());
        later(Duration.ofSeconds(2));
        dialog.findViewById(R.id.retry).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aFailedLoadOffersRetry() {
        // Putting the service call's name in failing makes the first orders load fail, which
        // leaves the list empty and a retry dialog up.
        failing.add("GetAssignedAndunclaimedOrdersForDriverJson");
        DeliverEm_Home home = openOrders();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, ids().size());
        // Calls succeed again before the retry, so its reload fills the Received tab.
        failing.clear();
        retry(dialog);
        loaded(home);
        assertEquals(Arrays.asList("1001", "1002", "1007"), ids());
    }

    @Test
    public void aFailedManualOrdersLoadOffersRetry() {
        DeliverEm_Home home = openOrders();
        // The first load has already succeeded; from here only the manual orders call fails, and
        // the Confirmed tab needs it for its manual rows.
        failing.add("GetAssignedandUnassignedmanualordersFordriversJson");
        home.findViewById(R.id.confirmedorders_button).performClick();
        // The click does not wait for the load, so the test waits for the dialog to appear.
        waitFor("the retry dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        failing.clear();
        retry(dialog);
        loaded(home);
        assertEquals(Arrays.asList("1003", "2001"), ids());
        assertEquals("2 Confirmed", label(R.id.confirmedorders_button));
    }
}
