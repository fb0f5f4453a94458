package zenriMex.MunchEm.DeliverEm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.account.AccountFragment;
import app.network.ServiceUrl;
import app.ui.AppState;
import backend.Backend;
import zenriMex.MunchEm.activities.DeliverEm_Home;

/** Starts the backend stand-in for each test, on a free port, with the app's service URL setting pointed at it. */
public abstract class BackendTest {
    protected Backend backend;
    private Thread.UncaughtExceptionHandler handler;
    /** The screens' background tasks, run on threads of their own as on a phone. */
    protected final ThreadPoolExecutor background = (ThreadPoolExecutor) Executors.newCachedThreadPool();

    @Before
    public void startBackend() throws Exception {
        // screens install a crash handler that ends the process; the test run must outlive it
        handler = Thread.getDefaultUncaughtExceptionHandler();
        freshProcess();
        ShadowPausedAsyncTask.overrideExecutor(background);
        backend = new Backend();
        System.setProperty(ServiceUrl.PROPERTY, "http://127.0.0.1:" + backend.start(0) + "/");
        // The app builds one Retrofit per process, on the first call; each test's stand-in has its own port.
        app.network.RetrofitProvider.retrofit = null;
        // On a phone Retrofit answers on the main thread by itself; on this JVM the test does the host's part.
        app.network.RetrofitProvider.retrofit = app.network.RetrofitProvider.getRetrofit().newBuilder()
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post).build();
    }

    @After
    public void stopBackend() {
        // the screens' background tasks finish against this test's backend, not in the next test
        waitFor("the screens' background tasks", () -> background.getActiveCount() == 0 && background.getQueue().isEmpty());
        background.shutdown();
        backend.stop();
        // the setting stays pointed at this machine, so a screen's late task meets a closed port
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** As in a new process: no session kept in the app's static fields. */
    public static void freshProcess() throws IllegalAccessException {
        for (Class<?> c : new Class<?>[] {AppState.class, DeliverEm_Home.class, AccountFragment.class})
            for (Field f : c.getDeclaredFields())
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class && !Modifier.isFinal(f.getModifiers())) f.set(null, null);
    }

    /** Runs the main looper (and so the replies of background calls) until the condition holds, 15 s at most. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The activity that {@code from} started, checked to be of the given class, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Every text shown in a view tree, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
