/*
 * Starts the launcher activity under Robolectric from three stored states and checks which screen
 * comes next. The stored-login case first logs in through the login screen using the
 * MunchEmOwnerLoginTest helpers, then writes a Firebase token and starts the launcher again. The
 * other two cases either leave the help flag unset or set it in SharedPreferences. The tests use
 * next(...) to get the activity started from a given screen, and they read the backend field to
 * see records the server wrote.
 */
package zenriMex.MunchEm.DeliverEm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenriMex.MunchEm.activities.DeliverEm_Home;
import zenriMex.MunchEm.activities.HelpScreenActivity;

/** The launcher's routes: help pages on a fresh install, login once they were seen, home with a stored login. */
@RunWith(RobolectricTestRunner.class)
public class DeliverEmMainTest extends BackendTest {

    @Test
    public void storedLoginOpensHomeAndRegistersAnUnknownDevice() {
        // The login has to complete and reach home first, so the later launcher start finds a
        // stored login and not a fresh install.
        MunchEmOwnerLogin login = MunchEmOwnerLoginTest.openLogin();
        MunchEmOwnerLoginTest.logIn(login, "admin@deliverem.test", "admin123");
        MunchEmOwnerLoginTest.answered(login);
        next(login, DeliverEm_Home.class);

        // Firebase hands out a token after the login; the server knows no device for it yet
        RuntimeEnvironment.getApplication().getSharedPreferences("DeliverEm_firebase", Context.MODE_PRIVATE)
                .edit().putString("regId", "token-7").commit();
        // The token is committed before the launcher is built so that its start can read it.
        // commit() writes synchronously, and apply() would not.
        DeliverEmMain main = Robolectric.buildActivity(DeliverEmMain.class).setup().get();
        next(main, DeliverEm_Home.class);
        assertTrue(main.isFinishing());
        // The AppDevice record appears only after the asynchronous registration call returns, so
        // the test polls for it before reading UserId.
        waitFor("the device registration", () -> !backend.where("AppDevice", "DeviceReqId", "token-7").isEmpty());
        assertEquals(MunchEmOwnerLoginTest.ADMIN, backend.first("AppDevice", "DeviceReqId", "token-7").get("UserId"));
    }

    @Test
    public void freshInstallOpensHelpPagesAndSkipLeadsToLogin() {
        DeliverEmMain main = Robolectric.buildActivity(DeliverEmMain.class).setup().get();
        HelpScreenActivity help = next(main, HelpScreenActivity.class);
        TextView skip = help.findViewById(R.id.skip_text);
        // Skip finishes the help screen and opens login. The second launcher start below shows
        // that the skip also stored the help as seen.
        skip.performClick();
        next(help, MunchEmOwnerLogin.class);
        assertTrue(help.isFinishing());
        // the next start goes straight to login
        next(Robolectric.buildActivity(DeliverEmMain.class).setup().get(), MunchEmOwnerLogin.class);
    }

    @Test
    public void helpSeenWithoutLoginOpensLogin() {
        // Setting IsFirstTimeLaunch to false in the OrderEm_help preferences is the only setup
        // here, which leaves an install with the help seen and no login.
        RuntimeEnvironment.getApplication().getSharedPreferences("OrderEm_help", Context.MODE_PRIVATE)
                .edit().putBoolean("IsFirstTimeLaunch", false).commit();
        DeliverEmMain main = Robolectric.buildActivity(DeliverEmMain.class).setup().get();
        MunchEmOwnerLogin login = next(main, MunchEmOwnerLogin.class);
        assertEquals(true, main.isFinishing());
        // A non-empty text list shows only that the login layout was inflated. It checks no
        // particular label.
        assertTrue(texts(login.getWindow().getDecorView()).size() > 0);
    }
}
