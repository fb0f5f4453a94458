/*
 * Tests the orders list's future-orders button and the FutureOrders screen it opens. openFuture
 * opens the driver's orders, checks that the button counts one later order, taps it, and checks
 * that the intent carries OrdersState "CurrentOrders". The tests read the RecyclerView rows as
 * text. One test removes the single later order before opening the screen; another makes the
 * GetOrdersForDriver call fail to reach the retry dialog. The class runs on a 2000dp-tall screen
 * configuration.
 */
package zenriMex.MunchEm.DeliverEm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zenriMex.MunchEm.activities.DeliverEm_Home;

/** The "Future Order" button of the orders list and the screen it opens: the driver's orders after today. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FutureOrdersTest extends LoggedInDriver {

    /** Opens the future orders from the orders list's button, as the driver does. */
    FutureOrders openFuture() {
        DeliverEm_Home home = openOrders();
        TextView button = home.findViewById(R.id.futureorders_button);
        // The count is of orders after today; the data the tests expect holds one, order 1005.
        assertEquals("1 Future Order", button.getText().toString());
        button.performClick();
        FutureOrders future = next(home, FutureOrders.class);
        assertEquals("CurrentOrders", future.getIntent().getStringExtra("OrdersState"));
        return future;
    }

    static RecyclerView list(FutureOrders future) {
        return future.findViewById(R.id.FutureOrdersList);
    }

    @Test
    public void futureOrderButtonListsTheOrdersAfterToday() {
        FutureOrders future = openFuture();
        // Rows exist only once the reply has been bound and laid out, so the test waits for the
        // first child.
        waitFor("the future orders", () -> list(future).getChildCount() > 0);
        List<List<String>> rows = rows(list(future));
        assertEquals(1, rows.size());
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // The date header is tomorrow's full US English weekday name, a space, then the date as
        // two-digit month/day.
        String header = tomorrow.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US) + " " + tomorrow.format(DateTimeFormatter.ofPattern("MM/dd"));
        // containsAll ignores order and any extra texts; on failure the row's texts are the
        // message.
        assertTrue(rows.get(0).toString(), rows.get(0).containsAll(Arrays.asList(header, "Order ID:1005", "Delivery : 12:30 PM",
                "Carla Customer", "Pasta Place", "Not Paid : $52.30")));
    }

    @Test
    public void noFutureOrdersLeavesTheListEmpty() {
        DeliverEm_Home home = openOrders();
        // the only later order is taken off before the driver opens the list
        backend.table("Order").removeIf(o -> o.get("OrderId").equals("1005"));
        // The latest dialog is kept first so the screen's loading dialog can be told apart from
        // anything shown earlier.
        Dialog before = ShadowDialog.getLatestDialog();
        home.findViewById(R.id.futureorders_button).performClick();
        FutureOrders future = next(home, FutureOrders.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotSame("the screen shows its loading dialog", before, loading);
        // The loading dialog closing marks the reply as handled.
        waitFor("the reply", () -> !loading.isShowing());
        assertEquals(Collections.emptyList(), rows(list(future)));
        // An empty result is no error, so no alert appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aFailedLoadOffersRetry() {
        // Names in failing make those backend calls fail, which reaches the screen's error path.
        failing.add("GetOrdersForDriver");
        FutureOrders future = openFuture();
        waitFor("the retry dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No internet! Please try again.", ((TextView) dialog.findViewById(R.id.ErrorMessage)).getText().toString());
        // Cleared so that the later retry succeeds.
        failing.clear();

        // Offline, Retry only shows a toast and the dialog stays open.
        network(false);
        dialog.findViewById(R.id.retry).performClick();
        assertEquals("Please enable your internet connection.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        network(true);
        dialog.findViewById(R.id.retry).performClick();
        // The offline tap also started the 2 s guard, so this immediate tap is dropped even though
        // the network is back.
        assertTrue("a second tap within 2 s is ignored", dialog.isShowing());
        later(Duration.ofSeconds(2));
        dialog.findViewById(R.id.retry).performClick();
        // Past the guard, the tap closes the dialog and the reload fills the list with the one
        // order.
        assertFalse(dialog.isShowing());
        waitFor("the future orders", () -> list(future).getChildCount() == 1);
    }
}
