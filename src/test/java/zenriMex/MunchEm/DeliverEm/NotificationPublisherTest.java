/*
 * Checks the check-out reminder from receiver to tap: remind calls NotificationPublisher's
 * onReceive directly with the action "com.deliverem", reads back the single notification posted
 * and returns the intent its tap would start. The two tests differ only in the login stored in the
 * "OwnerLogin" preferences, which decides where that tap leads.
 */
package zenriMex.MunchEm.DeliverEm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import zenriMex.MunchEm.activities.DeliverEm_Home;

/** The check-out reminder that check-in schedules: its notification and where its tap leads. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPublisherTest extends BackendTest {

    /** The reminder as the alarm set at check-in delivers it; returns the intent its tap starts. */
    static Intent remind(Context app) {
        // onReceive runs on a new publisher instead of through a broadcast, so the notification is
        // already posted when the next line reads it.
        new NotificationPublisher().onReceive(app, new Intent(app, NotificationPublisher.class).setAction("com.deliverem"));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("my_channel_02", shown.get(0).getChannelId());
        assertEquals("DeliverEm", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Check-Out Reminder", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // A tap starts the intent saved inside the notification's PendingIntent, so that intent is
        // what the tests inspect.
        return shadowOf(shown.get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void reminderTapAsksALoggedInDriverToCheckOut() {
        Context app = RuntimeEnvironment.getApplication();
        // A stored driver login, as the login screen writes it; commit() writes it before the
        // receiver reads it.
        app.getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE).edit().putString("USERID", "11111111-1111-1111-1111-000000000001")
                .putString("EMPLOYEENAME", "Dan Driver").putString("ROLENAME", "MasterAdmin").putString("NEWROLENAME", "Driver")
                .putString("ISDRIVER", "true").commit();
        Intent tap = remind(app);
        assertEquals(DeliverEm_Home.class.getName(), tap.getComponent().getClassName());
        // Starting Home with the tap intent is what brings up the check-out question.
        Robolectric.buildActivity(DeliverEm_Home.class, tap).setup();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reminder as per your declared availability. Do you want to Checkout?", shadowOf(ask).getMessage().toString());
    }

    @Test
    public void reminderTapOpensLoginWhenNobodyIsLoggedIn() {
        Intent tap = remind(RuntimeEnvironment.getApplication());
        // With no stored login the tap leads to the login screen instead of Home.
        assertEquals(MunchEmOwnerLogin.class.getName(), tap.getComponent().getClassName());
    }
}
