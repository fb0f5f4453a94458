/*
 * Drives FireBaseMessagingService by calling its callbacks directly under Robolectric. setUp
 * creates a FirebaseApp once per application and builds the service. loggedInWithToken writes the
 * login and notification preferences and hands the token to onNewToken; push builds the data
 * message the backend would send. The tests read what the service left behind: notifications
 * posted to the shadow NotificationManager, their tap and delete intents, per-push
 * SharedPreferences, and AlarmSoundPlayer's static players. The login preferences and token must
 * be in place before onMessageReceived, since a push for another DeviceId, or with notifications
 * set to "NO", posts nothing.
 */
package zenriMex.MunchEm.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.ui.AlarmSoundPlayer;
import zenriMex.MunchEm.DeliverEm.BackendTest;
import zenriMex.MunchEm.DeliverEm.GCMNDisplay;
import zenriMex.MunchEm.DeliverEm.MunchEmOwnerLogin;
import zenriMex.MunchEm.DeliverEm.NotificationsClass;
import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.activities.DeliverEm_Home;
import zenriMex.MunchEm.receivers.NotificationDismissedReceiver;

/** Pushes as Firebase hands them to the app: the token, the routing of order pushes, their notification and sound. */
@RunWith(RobolectricTestRunner.class)
public class FireBaseMessagingServiceTest extends BackendTest {
    /**
     * The UserId written as the stored login and expected on the device row that login registers.
     */
    static final String DRIVER = "11111111-1111-1111-1111-000000000001";

    Context app;
    FireBaseMessagingService service;

    @Before
    public void setUp() {
        // Preferences and the notification manager are both read from this application context.
        app = RuntimeEnvironment.getApplication();
        // Robolectric decodes no audio: the host's media player is told raw/beep's length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Initializing FirebaseApp a second time under the default name throws, so it is created
        // only when none exists yet.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, new FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build());
        // create() runs onCreate; the tests then call onNewToken and onMessageReceived directly.
        service = Robolectric.buildService(FireBaseMessagingService.class).create().get();
    }

    /** The driver as a stored login leaves them, with notifications on, on a device whose token Firebase handed out. */
    void loggedInWithToken(String token) {
        // commit writes synchronously, so the service sees these values on its next callback.
        app.getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE).edit().putString("USERID", DRIVER)
                .putString("EMPLOYEENAME", "Dan Driver").putString("ROLENAME", "Driver").putString("NEWROLENAME", "Driver").commit();
        app.getSharedPreferences("NotificationsValue", Context.MODE_PRIVATE).edit().putString("Notification", "YES").commit();
        // The service compares each push's DeviceId with this token: "token-other" below yields no
        // notification.
        service.onNewToken(token);
    }

    /**
     * Every push from this overload is for order 1001.
     */
    static RemoteMessage push(String device, String orderType, String assigned) {
        return push(device, "1001", orderType, assigned);
    }

    /** A data push of an order as the backend sends it through Firebase. */
    public static RemoteMessage push(String device, String orderId, String orderType, String assigned) {
        // Only a data payload is set, so the message reaches onMessageReceived.
        Map<String, String> data = new HashMap<>();
        data.put("OrderId", orderId);
        data.put("body", "New order from Taco Town");
        data.put("DeviceId", device);
        data.put("OrderType", orderType);
        data.put("NotificationFor", "DeliverEm");
        data.put("RestaurantName", "Taco Town");
        data.put("Latitude", "30.26");
        data.put("Longitude", "-97.74");
        data.put("NotificationType", "NewOrder");
        data.put("ConfirmedTime", "2026-12-18 20:30");
        // Assigned, together with OrderType, picks the screen a tap opens: a Check-In with ""
        // opens home, a Delivery with "null" the popup, a Manual Order with "Yes" the order
        // screen, and a Delivery with "No" home.
        data.put("Assigned", assigned);
        return new RemoteMessage.Builder("fcm@gcm.googleapis.com").setData(data).build();
    }

    List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * The intent saved in the notification's content PendingIntent is what tapping it would start.
     */
    static Intent tapTarget(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void tokenFromFirebaseIsRegisteredAtLogin() {
        // the driver lets the app use location, as the login asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The token reaches the service before the login, so the login can register it.
        service.onNewToken("token-abc");

        MunchEmOwnerLogin login = Robolectric.buildActivity(MunchEmOwnerLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.UserName)).setText("driver@deliverem.test");
        ((EditText) login.findViewById(R.id.Password)).setText("drive123");
        ((Button) login.findViewById(R.id.Login)).performClick();
        // Registration finishes after the click, hence the wait for the AppDevice row keyed by the
        // token.
        waitFor("the device registered", () -> !backend.where("AppDevice", "DeviceReqId", "token-abc").isEmpty());
        assertEquals(DRIVER, backend.where("AppDevice", "DeviceReqId", "token-abc").get(0).get("UserId"));
    }

    @Test
    public void pushesOpenHomePopupOrOrderAndKeepTheirData() {
        loggedInWithToken("token-1");
        // Three pushes for the same order give three notifications, each with its own uniqueId.
        service.onMessageReceived(push("token-1", "Check-In", ""));
        service.onMessageReceived(push("token-1", "Delivery", "null"));
        service.onMessageReceived(push("token-1", "Manual Order", "Yes"));
        List<Notification> n = shown();
        assertEquals(3, n.size());

        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("my_channel_02"));
        for (Notification each : n) {
            assertEquals("my_channel_02", each.getChannelId());
            assertEquals(R.drawable.ic_munchem_transperent, each.getSmallIcon().getResId());
            // The title is the OrderId and the text is the push's body.
            assertEquals("1001", each.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("New order from Taco Town", each.extras.getString(Notification.EXTRA_TEXT));
            // the data of each push is kept under its own id for the screen it opens
            SharedPreferences kept = app.getSharedPreferences("Notification_ID" + tapTarget(each).getStringExtra("uniqueId"), Context.MODE_PRIVATE);
            assertEquals("Taco Town", kept.getString("RestaurantName", ""));
            // The push's Latitude is kept under RestaurantLatitude.
            assertEquals("30.26", kept.getString("RestaurantLatitude", ""));
        }
        // The three notifications are sorted by the class their tap intent starts.
        Intent home = null, popup = null, order = null;
        for (Notification each : n) {
            Intent i = tapTarget(each);
            String cls = i.getComponent().getClassName();
            if (cls.equals(DeliverEm_Home.class.getName())) home = i;
            if (cls.equals(GCMNDisplay.class.getName())) popup = i;
            if (cls.equals(NotificationsClass.class.getName())) order = i;
        }
        assertNotNull("a Check-In push opens home", home);
        assertNotNull("an unassigned order opens the order popup", popup);
        assertEquals("1001", popup.getStringExtra("OrderId"));
        assertEquals("Delivery", app.getSharedPreferences("Notification_ID" + popup.getStringExtra("uniqueId"), Context.MODE_PRIVATE)
                .getString("OrderType", ""));
        assertNotNull("an assigned order opens the order screen", order);
        // The order screen gets the id as GenerateId, the Assigned value as MANUALORDER, the state
        // Confirmed, and a FromNotification marker.
        assertEquals("1001", order.getStringExtra("GenerateId"));
        assertEquals("Yes", order.getStringExtra("MANUALORDER"));
        assertEquals("Confirmed", order.getStringExtra("ItemState"));
        assertEquals("Yes", order.getStringExtra("FromNotification"));
    }

    @Test
    public void pushWithAnotherAssignedValueStillShowsItsNotification() {
        loggedInWithToken("token-1");
        // "No" matches neither routing value above, yet a notification is still posted and it
        // opens home.
        service.onMessageReceived(push("token-1", "Delivery", "No"));
        assertEquals(1, shown().size());
        assertEquals(DeliverEm_Home.class.getName(), tapTarget(shown().get(0)).getComponent().getClassName());
    }

    @Test
    public void pushForAnotherDeviceOrWithNotificationsOffDoesNothing() {
        loggedInWithToken("token-1");
        // The static player is captured so assertSame can show no new player was assigned.
        MediaPlayer playing = AlarmSoundPlayer.mp;
        service.onMessageReceived(push("token-other", "Delivery", ""));
        app.getSharedPreferences("NotificationsValue", Context.MODE_PRIVATE).edit().putString("Notification", "NO").commit();
        service.onMessageReceived(push("token-1", "Delivery", ""));
        assertTrue(shown().isEmpty());
        assertSame("no alert sound started", playing, AlarmSoundPlayer.mp);
    }

    @Test
    public void soundPlaysForTheChosenTimesAndStopsWhenSwipedAway() throws Exception {
        loggedInWithToken("token-1");
        SharedPreferences sound = app.getSharedPreferences("NotificationsSoundValue", Context.MODE_PRIVATE);
        // Sound on, played once.
        sound.edit().putString("NotificationSound", "YES").putString("NotificationTimes", "One Time").commit();
        long pushed = System.currentTimeMillis();
        service.onMessageReceived(push("token-1", "Delivery", ""));
        // The player is set back to null when the single beep ends. The media info provider in
        // setUp gives the beep 500 ms, so this stays well under three seconds.
        waitFor("one beep to end", () -> AlarmSoundPlayer.mp == null);
        assertTrue("one beep is short", System.currentTimeMillis() - pushed < 3000);

        sound.edit().putString("NotificationTimes", "Continously").commit();
        service.onMessageReceived(push("token-1", "Delivery", ""));
        // the host reports raw/beep loaded, as a device does once the sample is ready
        shadowOf(AlarmSoundPlayer.sp).notifyResourceLoaded(R.raw.beep, true);
        // AlarmSoundPlayer.sp is shadowed as a SoundPool, so the load callback and play can be
        // checked.
        assertTrue("the beep plays", shadowOf(AlarmSoundPlayer.sp).wasResourcePlayed(R.raw.beep));
        // 1.5 s is three times the beep's 500 ms, so a one-shot player would have ended by now.
        Thread.sleep(1500);
        assertTrue("a continuous beep goes on", AlarmSoundPlayer.mp.isPlaying());
        // swiping the notification away fires its delete intent
        Intent deleted = shadowOf(shown().get(1).deleteIntent).getSavedIntent();
        assertEquals("notification_cancelled", deleted.getAction());
        // The receiver is called directly with the saved intent, since nothing is swiped under
        // Robolectric.
        new NotificationDismissedReceiver().onReceive(app, deleted);
        // Dismissal stops the sound and clears the player.
        assertTrue(AlarmSoundPlayer.mp == null);
    }
}
