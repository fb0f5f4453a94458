package zenriMex.MunchEm.DeliverEm;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.InflateException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Every activity of the manifest opens for a logged-in driver without a missing or mistyped resource. */
@RunWith(RobolectricTestRunner.class)
public class ManifestScreensTest extends BackendTest {

    @Test
    public void everyActivityOpens() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE).edit()
                .putString("USERID", "11111111-1111-1111-1111-000000000001").putString("ISDRIVER", "true")
                .putString("ROLENAME", "MasterAdmin").putString("NEWROLENAME", "Driver").commit();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> broken = new ArrayList<>();
        // only the opening counts here: the screens' background loads are not run, so none of them fails later
        // into a crash handler that a screen installed and that ends the process
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        for (ActivityInfo info : activities) {
            if (!info.name.startsWith("zenriMex.")) continue;
            try {
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup();
                Thread.setDefaultUncaughtExceptionHandler(handler);
            } catch (Throwable t) {
                // a screen opened without the extras its caller sends may stop there; a missing or
                // mistyped resource may not
                for (Throwable c = t; c != null; c = c.getCause()) {
                    if (c instanceof Resources.NotFoundException || c instanceof InflateException
                            || c instanceof ClassCastException) {
                        broken.add(info.name + ": " + c);
                    }
                }
            }
        }
        assertTrue(String.join("\n", broken), broken.isEmpty());
    }
}
