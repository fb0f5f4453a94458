/*
 * Tests GCMNDisplay as a tap on an order push opens it. setUp makes sure a FirebaseApp exists,
 * gives every MediaPlayer source a 500 ms length, and stores the driver's login and the
 * notifications-on preference. popupFor sends a push through FireBaseMessagingService and finds
 * the posted notification whose content intent carries the order id. It builds the popup from that
 * intent and waits until the popup knows which user holds the order. The tests advance the main
 * looper to drive the 60 s claim countdown, then check the backend's Order rows, the toasts, and
 * the activity the popup starts.
 */
package zenriMex.MunchEm.DeliverEm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import zenriMex.MunchEm.services.FireBaseMessagingService;
import zenriMex.MunchEm.services.FireBaseMessagingServiceTest;

/** The order popup a push for an unassigned order opens: who holds the order, the claim countdown, the claim. */
@RunWith(RobolectricTestRunner.class)
public class GCMNDisplayTest extends BackendTest {
    /**
     * The same id goes into the USERID preference, so a successful claim writes it as the order's
     * DriverId.
     */
    static final String DRIVER = "11111111-1111-1111-1111-000000000001";

    Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // initializeApp fails if the default app already exists, hence the check. The options hold
        // only what initialization needs.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build());
        // MediaInfo(500, 0) gives every sound a 500 ms duration and no preparation delay, so
        // playback the popup starts completes under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // commit writes synchronously, so the service and popup read these values on their first
        // access.
        app.getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE).edit().putString("USERID", DRIVER)
                .putString("EMPLOYEENAME", "Dan Driver").putString("NEWROLENAME", "Driver").commit();
        app.getSharedPreferences("NotificationsValue", Context.MODE_PRIVATE).edit().putString("Notification", "YES").commit();
    }

    /** The popup as the driver's tap on the push for an unassigned order opens it, once it has asked who holds the order. */
    GCMNDisplay popupFor(String orderId, String orderType) {
        FireBaseMessagingService service = Robolectric.buildService(FireBaseMessagingService.class).create().get();
        // The push is built with the same token, which is registered before the message arrives.
        service.onNewToken("token-1");
        service.onMessageReceived(FireBaseMessagingServiceTest.push("token-1", orderId, orderType, ""));
        Intent tap = null;
        // The loop keeps the last notification that matches the order id; if none matches, tap
        // stays null and the next line fails.
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            Intent i = shadowOf(n.contentIntent).getSavedIntent();
            if (orderId.equals(i.getStringExtra("OrderId"))) tap = i;
        }
        assertEquals(GCMNDisplay.class.getName(), tap.getComponent().getClassName());
        GCMNDisplay popup = Robolectric.buildActivity(GCMNDisplay.class, tap).setup().get();
        // assignedUserId is set only once the holder lookup has answered.
        waitFor("the order's holder", () -> popup.assignedUserId != null);
        return popup;
    }

    @Test
    public void claimingAFreeOrderAssignsItToTheDriverAndOpensIt() {
        GCMNDisplay popup = popupFor("1001", "Delivery");
        assertEquals("Taco Town", ((TextView) popup.findViewById(R.id.Header)).getText().toString());
        // The progress bar starts full, at 100.
        assertEquals(100, ((ProgressBar) popup.findViewById(R.id.ClaimProgress)).getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After 10 s, 50 s are left, which makes the countdown 60 s in all.
        assertEquals("Claim within 50 s", ((TextView) popup.findViewById(R.id.ClaimTimer)).getText().toString());

        popup.findViewById(R.id.ClaimOrder).performClick();
        // The claim succeeds only if the backend's row now names this driver.
        waitFor("the order assigned", () -> DRIVER.equals(backend.first("Order", "OrderId", "1001").get("DriverId")));
        waitFor("the order screen", () -> shadowOf(popup).peekNextStartedActivity() != null);
        assertEquals("Order Assigned", ShadowToast.getTextOfLatestToast());
        Intent order = shadowOf(popup).getNextStartedActivity();
        assertEquals(NotificationsClass.class.getName(), order.getComponent().getClassName());
        assertEquals("1001", order.getStringExtra("GenerateId"));
        // A delivery order opens in the "Order Received" state.
        assertEquals("Order Received", order.getStringExtra("ItemState"));
        // the restaurant's admins hear who took it
        waitFor("the admins told", () -> !backend.where("AdminNotice", "GenerateId", "1001", "UserId", DRIVER).isEmpty());
    }

    @Test
    public void claimingAManualOrderAssignsItAsConfirmed() {
        // an order the restaurant entered by hand, given to no driver yet
        backend.first("Order", "OrderId", "2001").put("DriverId", "");
        GCMNDisplay popup = popupFor("2001", "Manual Order");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        popup.findViewById(R.id.ClaimOrder).performClick();
        waitFor("the order assigned", () -> DRIVER.equals(backend.first("Order", "OrderId", "2001").get("DriverId")));
        waitFor("the order screen", () -> shadowOf(popup).peekNextStartedActivity() != null);
        assertEquals("Order Assigned", ShadowToast.getTextOfLatestToast());
        Intent order = shadowOf(popup).getNextStartedActivity();
        assertEquals(NotificationsClass.class.getName(), order.getComponent().getClassName());
        // A manual order opens flagged MANUALORDER "Yes" and in state "Confirmed" instead of
        // "Order Received".
        assertEquals("Yes", order.getStringExtra("MANUALORDER"));
        assertEquals("Confirmed", order.getStringExtra("ItemState"));
    }

    @Test
    public void orderTakenMeanwhileIsNotAssignedAgain() {
        GCMNDisplay popup = popupFor("1001", "Delivery");
        // Another user takes the order after the popup has loaded, so the claim has to see the
        // current holder rather than the one loaded earlier.
        backend.first("Order", "OrderId", "1001").put("DriverId", "11111111-1111-1111-1111-000000000002");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        popup.findViewById(R.id.ClaimOrder).performClick();
        // The refusal names the user who now holds the order.
        waitFor("the refusal", () -> "Order already assigned to Ada Admin".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("11111111-1111-1111-1111-000000000002", backend.first("Order", "OrderId", "1001").get("DriverId"));
        // No order screen opens after a refusal.
        assertEquals(null, shadowOf(popup).getNextStartedActivity());
    }

    @Test
    public void countdownOverEndsTheClaim() {
        GCMNDisplay popup = popupFor("1001", "Delivery");
        // 61 s is just past the 60 s countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Time is over", ((TextView) popup.findViewById(R.id.ClaimTimer)).getText().toString());
        assertFalse(popup.findViewById(R.id.ClaimOrder).isEnabled());
        // DriverId keeps its empty value; an expired popup writes nothing.
        assertEquals("", backend.first("Order", "OrderId", "1001").get("DriverId"));
    }

    @Test
    public void deliveredOrderIsShownAsGoneAndOwnOrderOpensDirectly() {
        // Order 1004 is already delivered, so the popup shows an alert naming who delivered it and
        // disables the claim.
        GCMNDisplay gone = popupFor("1004", "Delivery");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry, this delivery order is already delivered by Dan Driver and not available any more.",
                shadowOf(dialog).getMessage().toString());
        assertFalse(gone.findViewById(R.id.ClaimOrder).isEnabled());
        // The alert's positive button closes the popup.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gone.isFinishing());

        // an order the server already gave this driver opens at once
        GCMNDisplay mine = popupFor("1002", "Delivery");
        // For order 1002, already this driver's, the popup starts the order screen without any
        // claim.
        Intent order = shadowOf(mine).getNextStartedActivity();
        assertEquals(NotificationsClass.class.getName(), order.getComponent().getClassName());
        assertEquals("1002", order.getStringExtra("GenerateId"));
    }
}
