package zenriMex.MunchEm.DeliverEm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.AppState;

/** The order-details screen: each job a driver or an admin does on an order. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsClassTest extends BackendTest {
    static final String DRIVER = "11111111-1111-1111-1111-000000000001", ADMIN = "11111111-1111-1111-1111-000000000002";

    @Before
    public void clearSession() {
        AppState.roleName = null;
        AppState.isDriver = null;
    }

    /** A stored login, as the login screen writes it. */
    static void login(String userId, String name, String role, String isDriver) {
        RuntimeEnvironment.getApplication().getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE).edit()
                .putString("USERID", userId).putString("EMPLOYEENAME", name).putString("ROLENAME", "MasterAdmin")
                .putString("NEWROLENAME", role).putString("ISDRIVER", isDriver).commit();
    }

    /** The screen opened from an orders-list row, with the extras the row sends. */
    static NotificationsClass open(String orderId, String manual, String state) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NotificationsClass.class);
        i.putExtra("GenerateId", orderId).putExtra("MANUALORDER", manual).putExtra("ItemState", state).putExtra("FromNotification", "No");
        return Robolectric.buildActivity(NotificationsClass.class, i).setup().get();
    }

    /** A tap as the user makes it: more than two seconds after the previous one (the screen's tap guard). */
    static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue("not clickable", v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String screen(Activity a) {
        return texts(a.getWindow().getDecorView()).toString();
    }

    static NotificationsClass loaded(String orderId, String manual, String state, String shows) {
        NotificationsClass nc = open(orderId, manual, state);
        waitFor("order " + orderId + " shown", () -> screen(nc).contains(shows));
        return nc;
    }

    static void waitToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loadsNormalOrderWithBillItemsAndTimeline() {
        login(DRIVER, "Dan Driver", "Driver", "true");
        NotificationsClass nc = loaded("1002", "No", "Order Received", "Beef Taco");
        String s = screen(nc);
        System.out.println("TEXTS " + s);
        assertTrue(s, s.contains("Taco Town"));
        assertTrue(s, s.contains("$26.03"));
        assertTrue(s, s.contains("40 Oak Ave"));
        assertEquals("Dan Driver", nc.assignedDriverView.getText().toString());
    }

    @Test
    public void loadsManualOrder() {
        login(DRIVER, "Dan Driver", "Driver", "true");
        NotificationsClass nc = loaded("2001", "Yes", "Confirmed", "7 Pine Rd");
        String s = screen(nc);
        System.out.println("TEXTS " + s);
        assertTrue(s, s.contains("$20.32"));
        assertEquals("Dan Driver", nc.confirmedBy.getText().toString());
    }

    @Test
    public void claimsAnUnclaimedOrder() {
        login(DRIVER, "Dan Driver", "Driver", "true");
        NotificationsClass nc = loaded("1001", "No", "Order Received", "Horchata");
        tap(nc.cancelButton2);
        waitToast("Order Claimed");
        assertEquals(DRIVER, backend.where("Order", "OrderId", "1001").get(0).get("ClaimedBy"));
    }

    @Test
    public void claimOfAnOrderClaimedByAnotherNamesThem() {
        login(DRIVER, "Dan Driver", "Driver", "true");
        NotificationsClass nc = loaded("1007", "No", "Claimed", "Horchata");
        tap(nc.cancelButton2);
        waitToast("Order already claimed by Ada Admin");
        assertEquals(ADMIN, backend.where("Order", "OrderId", "1007").get(0).get("ClaimedBy"));
    }

    @Test
    public void driverAssignsOrderToSelf() {
        login(DRIVER, "Dan Driver", "Driver", "true");
        NotificationsClass nc = loaded("1001", "No", "Order Received", "Horchata");
        tap(nc.assignDriverButton);
        waitFor("assigned", () -> DRIVER.equals(backend.where("Order", "OrderId", "1001").get(0).get("DriverId")));
        waitFor("shown", () -> "Dan Driver".equals(nc.assignedDriverView.getText().toString()));
    }

    @Test
    public void confirmsTodaysOrderWithDeliveryTime() {
        login(DRIVER, "Dan Driver", "Driver", "true");
        NotificationsClass nc = loaded("1002", "No", "Order Received", "Beef Taco");
        tap(nc.confirmButton2);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("When will you deliver the order?", shadowOf(d).getTitle().toString());
        ((SeekBar) d.findViewById(R.id.seekBar1)).setProgress(5);
        assertEquals("30 Minutes", ((TextView) d.findViewById(R.id.Totalmins)).getText().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        if (ask != d && ask.isShowing()) {
            assertTrue(shadowOf(ask).getMessage().toString().startsWith("Customer requested delivery at "));
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        waitFor("confirmed", () -> "Confirmed".equals(backend.where("Order", "OrderId", "1002").get(0).get("ItemState")));
        waitFor("shown", () -> "Dan Driver".equals(nc.confirmedBy.getText().toString()));
    }

    @Test
    public void picksUpGoesOnTheWayAndDelivers() {
        login(DRIVER, "Dan Driver", "Driver", "true");
        NotificationsClass nc = loaded("1003", "No", "Confirmed", "Lasagna");
        tap(nc.acceptButton);
        waitFor("picked up", () -> DRIVER.equals(backend.where("Order", "OrderId", "1003").get(0).get("PickedUpBy")));
        tap(nc.onTheWayButton);
        waitFor("on the way", () -> DRIVER.equals(backend.where("Order", "OrderId", "1003").get(0).get("TransitBy")));
        tap(nc.altButton);
        waitFor("completed", () -> "Completed".equals(backend.where("Order", "OrderId", "1003").get(0).get("ItemState")));
    }
}
