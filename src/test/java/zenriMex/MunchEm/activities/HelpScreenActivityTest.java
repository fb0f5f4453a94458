package zenriMex.MunchEm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenriMex.MunchEm.DeliverEm.BackendTest;
import zenriMex.MunchEm.DeliverEm.DeliverEmMain;
import zenriMex.MunchEm.DeliverEm.MunchEmOwnerLogin;
import zenriMex.MunchEm.DeliverEm.R;

/** The help pages of a first launch: six pages with their dots, turning by themselves; Learn More leads to login. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreenActivityTest extends BackendTest {

    @Test
    public void pagesTurnByThemselvesAndLearnMoreLeadsToLoginWithoutEndingTheFirstLaunch() {
        HelpScreenActivity help = next(Robolectric.buildActivity(DeliverEmMain.class).setup().get(), HelpScreenActivity.class);
        assertEquals(6, help.viewPager.getAdapter().getCount());
        assertEquals(6, help.dotsLayout.getChildCount());
        int[] active = help.getResources().getIntArray(R.array.array_dot_active);
        assertEquals(active[0], help.dots[0].getCurrentTextColor());

        waitFor("the second page", () -> help.viewPager.getCurrentItem() == 1);
        assertEquals(active[1], help.dots[1].getCurrentTextColor());
        assertTrue(help.dots[0].getCurrentTextColor() != active[0]);
        help.slideTimer.cancel();

        help.learnMoreButton.performClick();
        next(help, MunchEmOwnerLogin.class);
        assertTrue(help.isFinishing());
        // only Skip ends the first launch: the next start shows the pages again
        next(Robolectric.buildActivity(DeliverEmMain.class).setup().get(), HelpScreenActivity.class).slideTimer.cancel();
    }
}
