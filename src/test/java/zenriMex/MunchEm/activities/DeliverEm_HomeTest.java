package zenriMex.MunchEm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Gravity;
import android.view.Menu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.AboutFragment;
import app.account.AccountFragment;
import app.account.ClockInFragment;
import app.account.DeliveryAreaFragment;
import app.account.HelpFragment;
import app.account.ManualOrdersFragment;
import app.account.OrdersFragment;
import app.account.SupportFragment;
import app.account.TrackDriversFragment;
import app.network.RetrofitProvider;
import app.ui.AppState;
import backend.Backend;
import zenriMex.MunchEm.DeliverEm.BackendTest;
import zenriMex.MunchEm.DeliverEm.DeliverEmMain;
import zenriMex.MunchEm.DeliverEm.R;

@RunWith(RobolectricTestRunner.class)
public class DeliverEm_HomeTest extends BackendTest {

    static final String DRIVER = "11111111-1111-1111-1111-000000000001";
    static final String ADMIN = "11111111-1111-1111-1111-000000000002";

    @Before
    public void freshProcess() throws Exception {
        // a new process: no session kept in static fields, no Retrofit bound to an earlier test's port
        RetrofitProvider.retrofit = null;
        for (Class<?> c : new Class<?>[] {AppState.class, DeliverEm_Home.class})
            for (Field f : c.getDeclaredFields())
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class && !Modifier.isFinal(f.getModifiers())) f.set(null, null);
    }

    /** Writes the prefs a driver's (or an admin's) login writes, starts the app and returns the Home it opens, drawer built. */
    DeliverEm_Home login(boolean driver) {
        RuntimeEnvironment.getApplication().getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE).edit()
                .putString("USERID", driver ? DRIVER : ADMIN).putString("EMPLOYEENAME", driver ? "Dan Driver" : "Ada Admin")
                .putString("EMAILID", driver ? "driver@deliverem.test" : "admin@deliverem.test")
                .putString("ROLENAME", "MasterAdmin").putString("COMPANYID", "22222222-2222-2222-2222-000000000001")
                .putString("LOCATIONCOUNT", driver ? "1" : "2").putString("SELECTEDLOCATIONCOUNT", driver ? "1" : "2")
                .putString("APPID", "00000000-0000-0000-0000-000000000000").putString("NEWROLENAME", driver ? "Driver" : "RestaurantAdmin")
                .putString("ISDRIVER", String.valueOf(driver)).putString("IsTruckDriver", "false").commit();
        DeliverEmMain main = Robolectric.buildActivity(DeliverEmMain.class).setup().get();
        DeliverEm_Home home = next(main, DeliverEm_Home.class);
        waitFor("the drawer", () -> home.navigationView.getMenu().size() > 0);
        return home;
    }

    static List<String> items(DeliverEm_Home home) {
        List<String> out = new ArrayList<>();
        Menu menu = home.navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) out.add(menu.getItem(i).getTitle().toString());
        return out;
    }

    /** Taps a drawer item as the user does and waits for the screen it opens. */
    static Fragment tap(DeliverEm_Home home, String item) {
        home.drawerLayout.openDrawer(Gravity.START);
        home.navigationView.getMenu().performIdentifierAction(DeliverEm_Home.menuItems.indexOf(item), 0);
        return shown(home, item);
    }

    static Fragment shown(DeliverEm_Home home, String tag) {
        waitFor("the screen " + tag, () -> home.getSupportFragmentManager().findFragmentById(R.id.frame) != null
                && tag.equals(home.getSupportFragmentManager().findFragmentById(R.id.frame).getTag()));
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    static String title(DeliverEm_Home home) {
        return ((TextView) home.findViewById(R.id.Title)).getText().toString();
    }

    @Test
    public void driverDrawerListsTheDriverScreensAndOpensOrders() {
        DeliverEm_Home home = login(true);
        assertEquals(Arrays.asList("Orders", "Check-in", "Manual Orders", "My Account", "Support", "Help", "About DeliverEm"), items(home));
        assertTrue(shown(home, "Orders") instanceof OrdersFragment);
        assertEquals("Orders", title(home));
    }

    @Test
    public void otherRolesDrawerListsTrackDrivers() {
        DeliverEm_Home home = login(false);
        assertEquals(Arrays.asList("Orders", "Check-in", "Manual Orders", "My Account", "Track Drivers"), items(home));
        assertTrue(shown(home, "Orders") instanceof OrdersFragment);
    }

    @Test
    public void driverDrawerItemsOpenTheirScreens() {
        DeliverEm_Home home = login(true);
        shown(home, "Orders");
        Object[][] table = {{"Manual Orders", ManualOrdersFragment.class, "Manual Orders"}, {"My Account", AccountFragment.class, "Account"},
                {"Support", SupportFragment.class, "Support"}, {"Help", HelpFragment.class, "Help"},
                {"About DeliverEm", AboutFragment.class, null}, {"Check-in", ClockInFragment.class, "Check-in"}, {"Orders", OrdersFragment.class, "Orders"}};
        for (Object[] row : table) {
            Fragment f = tap(home, (String) row[0]);
            assertEquals(row[1], f.getClass());
            if (row[2] != null) assertEquals(row[2], title(home));
            assertFalse(home.drawerLayout.isDrawerOpen(Gravity.START));
        }
    }

    @Test
    public void otherRolesCheckInOpensDeliveryAreasAndTrackDriversItsMap() {
        DeliverEm_Home home = login(false);
        shown(home, "Orders");
        assertEquals(DeliveryAreaFragment.class, tap(home, "Check-in").getClass());
        assertEquals("Check-in", title(home));
        assertEquals(TrackDriversFragment.class, tap(home, "Track Drivers").getClass());
    }
}
