/*
 * Opens Help from the drawer with a driver login and taps its six topic buttons in turn. For each,
 * the page activity started must show the topic's header and load the matching file from the app's
 * assets into its web view, and that asset must exist and hold at least one byte. Login and drawer
 * navigation come from AccountFragmentTest.
 */
package app.account;

import static app.account.AccountFragmentTest.drawer;
import static app.account.AccountFragmentTest.storedDriverLogin;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zenriMex.MunchEm.DeliverEm.BackendTest;
import zenriMex.MunchEm.DeliverEm.DeliverEmPolicies;
import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.activities.DeliverEm_Home;

/** The drawer's Help: each of the six topics opens its page. */
@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest extends BackendTest {

    @Test
    public void eachTopicOpensItsPage() throws Exception {
        storedDriverLogin();
        DeliverEm_Home home = drawer("Help");
        View help = home.getSupportFragmentManager().findFragmentByTag("Help").getView();
        // The arrays run in parallel: button i opens a page headed pages[i][0] showing asset
        // pages[i][1].
        int[] buttons = {R.id.faqs, R.id.howitworks, R.id.availability, R.id.checkin, R.id.myzones, R.id.tips};
        String[][] pages = {{"FAQs", "FAQ.html"}, {"How it Works", "how_it_works.html"}, {"Availability", "availability.html"},
                {"Check-in", "checkin.html"}, {"My Zones", "myzones.html"}, {"Tips", "tips.html"}};
        for (int i = 0; i < buttons.length; i++) {
            help.findViewById(buttons[i]).performClick();
            DeliverEmPolicies page = next(home, DeliverEmPolicies.class);
            assertEquals(pages[i][0], ((TextView) page.findViewById(R.id.Header)).getText().toString());
            assertEquals("file:///android_asset/" + pages[i][1], shadowOf((android.webkit.WebView) page.findViewById(R.id.PolicyView)).getLastLoadedUrl());
            try (InputStream asset = page.getAssets().open(pages[i][1])) {
                // read() returns -1 on an empty file, so at least one byte must be there.
                assertEquals(true, asset.read() >= 0);
            }
            // Two seconds of main-looper time pass before the next topic's button is tapped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }
}
