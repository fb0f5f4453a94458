/*
 * Robolectric tests for the About screens. They reuse AccountFragmentTest's stored login and
 * drawer helpers, and BackendTest's next() to reach the screens the taps start. The first test
 * opens About from the drawer, checks the version text against the package's versionName and taps
 * two social buttons. The second marks the help pages as seen, follows the start screen to login
 * and opens learn-more.
 */
package app.account;

import static app.account.AccountFragmentTest.drawer;
import static app.account.AccountFragmentTest.storedDriverLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.network.ServiceUrl;
import zenriMex.MunchEm.DeliverEm.AboutWebview;
import zenriMex.MunchEm.DeliverEm.BackendTest;
import zenriMex.MunchEm.DeliverEm.DeliverEmMain;
import zenriMex.MunchEm.DeliverEm.MunchEmOwnerLogin;
import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.activities.DeliverEm_Home;

/** About: the drawer's About DeliverEm with the version and the social pages; login's learn-more page. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest extends BackendTest {

    @Test
    public void aboutShowsTheVersionAndOpensTheSocialPages() throws Exception {
        storedDriverLogin();
        DeliverEm_Home home = drawer("About DeliverEm");
        View about = home.getSupportFragmentManager().findFragmentByTag("About DeliverEm").getView();
        String version = home.getPackageManager().getPackageInfo(home.getPackageName(), 0).versionName;
        assertEquals("Version: " + version, ((TextView) about.findViewById(R.id.VersionName)).getText().toString());
        // Needed because an empty versionName would also pass the equality above, as "Version: ".
        assertTrue(version != null && !version.isEmpty());

        about.findViewById(R.id.facebook).performClick();
        assertTrue(shadowOf(next(home, AboutWebview.class).webView).getLastLoadedUrl().contains("facebook.com"));
        // Advances the main looper two seconds before the second tap, so it falls outside the
        // two-second window the drawer helper also waits out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        about.findViewById(R.id.tweet).performClick();
        assertTrue(shadowOf(next(home, AboutWebview.class).webView).getLastLoadedUrl().contains("twitter.com"));
    }

    @Test
    public void loginsLearnMoreOpensTheAboutPage() {
        // Marks the first-launch help as seen, so the start screen leads to login.
        RuntimeEnvironment.getApplication().getSharedPreferences("OrderEm_help", Context.MODE_PRIVATE).edit().putBoolean("IsFirstTimeLaunch", false).commit();
        MunchEmOwnerLogin login = next(Robolectric.buildActivity(DeliverEmMain.class).setup().get(), MunchEmOwnerLogin.class);
        // Lets three seconds pass on the main looper before the learn-more tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        login.findViewById(R.id.learn_more).performClick();
        AboutWebview page = next(login, AboutWebview.class);
        assertEquals("DeliverEm", ((TextView) page.findViewById(R.id.Header)).getText().toString());
        // The learn-more page loads the URL held in the ServiceUrl.PROPERTY system property.
        assertEquals(System.getProperty(ServiceUrl.PROPERTY), shadowOf(page.webView).getLastLoadedUrl());
    }
}
