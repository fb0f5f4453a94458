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

import zenriMex.MunchEm.activities.HelpScreenActivity;

/** The launcher's routes: help pages on a fresh install, login once they were seen. */
@RunWith(RobolectricTestRunner.class)
public class DeliverEmMainTest extends BackendTest {

    @Test
    public void freshInstallOpensHelpPagesAndSkipLeadsToLogin() {
        DeliverEmMain main = Robolectric.buildActivity(DeliverEmMain.class).setup().get();
        HelpScreenActivity help = next(main, HelpScreenActivity.class);
        TextView skip = help.findViewById(R.id.skip_text);
        skip.performClick();
        next(help, MunchEmOwnerLogin.class);
        assertTrue(help.isFinishing());
        // the next start goes straight to login
        next(Robolectric.buildActivity(DeliverEmMain.class).setup().get(), MunchEmOwnerLogin.class);
    }

    @Test
    public void helpSeenWithoutLoginOpensLogin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("OrderEm_help", Context.MODE_PRIVATE)
                .edit().putBoolean("IsFirstTimeLaunch", false).commit();
        DeliverEmMain main = Robolectric.buildActivity(DeliverEmMain.class).setup().get();
        MunchEmOwnerLogin login = next(main, MunchEmOwnerLogin.class);
        assertEquals(true, main.isFinishing());
        assertTrue(texts(login.getWindow().getDecorView()).size() > 0);
    }
}
