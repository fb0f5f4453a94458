/*
 * Opens Settings from the account fragment as the TRUCK user and checks where each control's value
 * is kept. The notification, chime and repeat choices are written to two SharedPreferences files
 * as soon as they are clicked. Distance and auto-send reach the server only on Save and are read
 * back from the TruckSettings table. The second test empties that table to cover the
 * missing-settings path, where a distance is required before the first save creates a record.
 */
package zenriMex.MunchEm.DeliverEm;

import static app.account.AccountFragmentTest.TRUCK;
import static app.account.AccountFragmentTest.account;
import static app.account.AccountFragmentTest.open;
import static app.account.AccountFragmentTest.storedLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;


/** My Account → Settings: notifications, the chime and how often it rings, a truck driver's settings on the server. */
@RunWith(RobolectricTestRunner.class)
public class DeliverEmSettingsTest extends BackendTest {

    @Before
    public void truckDriver() throws Exception {
        // Runs before each test, so every Settings screen opens with the TRUCK login already
        // stored.
        storedLogin(TRUCK, "Tom Truck", "truck@deliverem.test", "Driver", true, true);
    }

    @Test
    public void notificationsChimeAndTruckSettingsAreKept() {
        DeliverEmSettings settings = open(account(), R.id.Settings, DeliverEmSettings.class);
        // The distance radio button reflects the server's value only after the load returns, so
        // the test waits on it before checking the truck layout.
        waitFor("the stored distance", () -> settings.distance500.isChecked());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.truckdriverlayout).getVisibility());

        settings.findViewById(R.id.ToggleButton1).performClick();
        settings.findViewById(R.id.push_notifications_chrime).performClick();
        settings.findViewById(R.id.push_notifications_chime_three_times).performClick();
        SharedPreferences notify = settings.getSharedPreferences("NotificationsValue", Context.MODE_PRIVATE);
        SharedPreferences sound = settings.getSharedPreferences("NotificationsSoundValue", Context.MODE_PRIVATE);
        // Each of the three clicks above is persisted at once, before any Save, as these plain
        // strings.
        assertEquals("NO", notify.getString("Notification", ""));
        assertEquals("YES", sound.getString("NotificationSound", ""));
        assertEquals("Three Times", sound.getString("NotificationTimes", ""));

        settings.distance1000.performClick();
        settings.sendNotificationToggle.performClick();
        // Toggling auto-send hides sendNotificationLayout at once, before anything is saved.
        assertEquals(View.GONE, settings.sendNotificationLayout.getVisibility());
        settings.findViewById(R.id.save).performClick();
        waitFor("the reply", () -> "Settings Updated".equals(ShadowToast.getTextOfLatestToast()));
        // Records come back as string maps, so distance 1000 is read as "1000" and the auto-send
        // flag as "true".
        assertEquals("1000", backend.first("TruckSettings", "DriverId", TRUCK).get("Distance"));
        assertEquals("true", backend.first("TruckSettings", "DriverId", TRUCK).get("AutoSendNotifications"));
    }

    @Test
    public void withoutStoredSettingsADistanceIsAskedForAndSavingCreatesThem() {
        backend.table("TruckSettings").clear();
        DeliverEmSettings settings = open(account(), R.id.Settings, DeliverEmSettings.class);
        // hasNoSettings turns true once the empty reply has been handled. Only then does Save
        // check for a distance.
        waitFor("the empty reply", () -> settings.hasNoSettings);
        settings.findViewById(R.id.save).performClick();
        // With no distance chosen, Save shows this toast instead of the success message.
        assertEquals("Please select Distance Cover", ShadowToast.getTextOfLatestToast());

        settings.distanceNone.performClick();
        // Moves the clock past the tap guard, which is the same 3 s that save() uses in the
        // schedule test, so this second Save is not swallowed.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        settings.findViewById(R.id.save).performClick();
        waitFor("the reply", () -> "Settings Saved".equals(ShadowToast.getTextOfLatestToast()));
        // distanceNone is stored as "0". Because this was the create path, the toast reads
        // "Settings Saved" and not "Settings Updated".
        assertEquals("0", backend.first("TruckSettings", "DriverId", TRUCK).get("Distance"));
        // A successful create clears the flag that marked the missing settings.
        assertTrue(!settings.hasNoSettings);
    }
}
