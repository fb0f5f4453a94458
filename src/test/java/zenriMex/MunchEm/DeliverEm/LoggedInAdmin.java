package zenriMex.MunchEm.DeliverEm;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import zenriMex.MunchEm.activities.DeliverEm_Home;

/**
 * A restaurant admin logged in as the login screen leaves it (its OwnerLogin prefs) in a fresh process (BackendTest: no
 * session in static fields).
 */
public abstract class LoggedInAdmin extends BackendTest {
    public static final String ADMIN = "11111111-1111-1111-1111-000000000002";

    @Before
    public void adminDevice() {
        RuntimeEnvironment.getApplication().getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE).edit()
                .putString("USERID", ADMIN).putString("EMPLOYEENAME", "Ada Admin").putString("EMAILID", "admin@deliverem.test")
                .putString("ROLENAME", "MasterAdmin").putString("COMPANYID", "22222222-2222-2222-2222-000000000001")
                .putString("LOCATIONCOUNT", "2").putString("SELECTEDLOCATIONCOUNT", "2")
                .putString("APPID", "00000000-0000-0000-0000-000000000000").putString("NEWROLENAME", "RestaurantAdmin")
                .putString("ISDRIVER", "false").putString("IsTruckDriver", "false").commit();
    }

    /** Opens Home as a screen that names its section in the MAIN extra does, and waits for that section. */
    protected DeliverEm_Home home(String main) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliverEm_Home.class).putExtra("MAIN", main);
        DeliverEm_Home home = Robolectric.buildActivity(DeliverEm_Home.class, intent).setup().get();
        waitFor("the section " + main, () -> {
            Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.frame);
            return f != null && main.equals(f.getTag()) && f.getView() != null;
        });
        return home;
    }
}
