package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.MenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.network.RetrofitProvider;
import app.ui.AppState;
import zenriMex.MunchEm.DeliverEm.BackendTest;
import zenriMex.MunchEm.DeliverEm.DeliverEmMain;
import zenriMex.MunchEm.activities.DeliverEm_Home;

/** The driver's check-in from Home's drawer. */
@RunWith(RobolectricTestRunner.class)
public class ClockInFragmentTest extends BackendTest {
    static final String DRIVER = "11111111-1111-1111-1111-000000000001";

    @Before
    public void storedDriverLogin() {
        RetrofitProvider.retrofit = null; // its base URL names the previous test's port
        AppState.userId = null;
        AppState.newRoleName = null;
        AppState.isDriver = null;
        AppState.roleName = null;
        RuntimeEnvironment.getApplication().getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE).edit()
                .putString("USERID", DRIVER).putString("EMPLOYEENAME", "Dan Driver").putString("EMAILID", "driver@deliverem.test")
                .putString("ROLENAME", "MasterAdmin").putString("COMPANYID", "22222222-2222-2222-2222-000000000001")
                .putString("LOCATIONCOUNT", "1").putString("SELECTEDLOCATIONCOUNT", "1")
                .putString("APPID", "00000000-0000-0000-0000-000000000000").putString("NEWROLENAME", "Driver")
                .putString("ISDRIVER", "true").putString("IsTruckDriver", "false").commit();
    }

    /** Starts the app as a stored login does and chooses the drawer item. */
    static DeliverEm_Home drawer(String item) {
        DeliverEm_Home home = next(Robolectric.buildActivity(DeliverEmMain.class).setup().get(), DeliverEm_Home.class);
        waitFor("the drawer", () -> home.navigationView.getMenu().size() > 0);
        MenuItem found = null;
        for (int i = 0; i < home.navigationView.getMenu().size(); i++)
            if (home.navigationView.getMenu().getItem(i).getTitle().toString().equals(item)) found = home.navigationView.getMenu().getItem(i);
        assertTrue("no drawer item " + item, found != null);
        home.navigationView.getMenu().performIdentifierAction(found.getItemId(), 0);
        return home;
    }

    @Test
    public void explore() {
        DeliverEm_Home home = drawer("Check-in");
        waitFor("check-in screen", () -> home.getSupportFragmentManager().findFragmentByTag("Check-in") instanceof ClockInFragment);
        ClockInFragment f = (ClockInFragment) home.getSupportFragmentManager().findFragmentByTag("Check-in");
        waitFor("slots", () -> f.startTimeEdit.getText().length() > 0);
        System.out.println("TEXTS " + texts(f.getView()));
    }
}
