/*
 * Walks a driver's delivery-area screen: it opens MyZones from My Account, empties the favourites
 * through the remove dialog, then adds a zone through the same dialog in its add mode, checking
 * the FavouriteZone rows in the backend. zoneDialog and favoriteZones are static on MyZones, so
 * zoneDialog is cleared before opening, keeping a dialog left from an earlier test from satisfying
 * the waits. settle idles the main looper so the dialog's rows are laid out before Save is tapped
 * or a row clicked.
 */
package zenriMex.MunchEm.DeliverEm;

import static app.account.AccountFragmentTest.DRIVER;
import static app.account.AccountFragmentTest.account;
import static app.account.AccountFragmentTest.open;
import static app.account.AccountFragmentTest.storedDriverLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** My Account → My Delivery Areas: the favourites, removing one, adding one from all zones. */
@RunWith(RobolectricTestRunner.class)
public class MyZonesTest extends BackendTest {
    /**
     * EAST is the zone id the backend must hold after the add picks the second row of all zones.
     */
    static final String DOWNTOWN = "55555555-5555-5555-5555-000000000001", EAST = "55555555-5555-5555-5555-000000000002";

    @Test
    public void removeTheOnlyFavouriteThenAddAnotherFromAllZones() throws Exception {
        storedDriverLogin();
        MyZones.zoneDialog = null;
        MyZones zones = open(account(), R.id.myZones, MyZones.class);
        waitFor("the favourites", () -> zones.favoriteZonesList.getAdapter() != null);
        // The driver starts with one favourite, so removing it leaves the list empty.
        assertEquals("Downtown Core", MyZones.favoriteZones.get(0).get("ZoneName"));

        zones.removeZoneButton.performClick();
        waitFor("the remove dialog", () -> MyZones.zoneDialog != null && MyZones.zoneDialog.isShowing());
        settle();
        zones.dialogSaveButton.performClick();
        assertEquals("Delivery Areas Deleted", ShadowToast.getTextOfLatestToast());
        // After the deletion toast, reloading an empty list replaces it with the empty-state
        // toast, which is what is waited for.
        waitFor("the empty list", () -> "No Delivery Areas available, Please Add Delivery Area".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.where("FavouriteZone", "DriverId", DRIVER).isEmpty());

        zones.saveZoneButton.performClick();
        // The same dialog is reused, so its Save label marks that it has switched from remove to
        // add mode.
        waitFor("the add dialog", () -> MyZones.zoneDialog.isShowing() && zones.dialogSaveButton.getText().toString().equals("Save"));
        settle();
        zones.dialogSaveButton.performClick();
        // Saving with no zone ticked is refused with a toast and writes nothing.
        assertEquals("Please select a Delivery Area", ShadowToast.getTextOfLatestToast());
        ListView list = zones.dialogZonesList;
        // Clicks the row at position 1 with id 1, the zone whose id is EAST.
        list.performItemClick(list.getChildAt(1), 1, 1);
        settle();
        zones.dialogSaveButton.performClick();
        waitFor("the save", () -> "Delivery Areas Saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(EAST, backend.first("FavouriteZone", "DriverId", DRIVER).get("ZoneId"));
        // The screen reloads the static favourites after saving, so the wait checks the list holds
        // only the new zone.
        waitFor("the new list", () -> MyZones.favoriteZones.size() == 1 && "East Austin".equals(MyZones.favoriteZones.get(0).get("ZoneName")));
    }

    /** Lets the dialog lay out its rows (which mark the ticked zones). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
