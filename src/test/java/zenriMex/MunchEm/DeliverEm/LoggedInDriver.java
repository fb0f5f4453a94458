package zenriMex.MunchEm.DeliverEm;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import app.account.OrdersFragment;
import app.network.RetrofitProvider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import zenriMex.MunchEm.activities.DeliverEm_Home;

/**
 * A driver logged in as the login screen leaves it (its OwnerLogin prefs), the app started from DeliverEmMain, a
 * device that has been up a while, and a network that a test can cut for some service methods or take away.
 */
public abstract class LoggedInDriver extends BackendTest {
    public static final String DRIVER = "11111111-1111-1111-1111-000000000001";

    /** Service methods (e.g. "GetOrdersForDriverJson") whose calls fail as on a dropped connection. */
    protected final Set<String> failing = new HashSet<>();

    @Before
    public void driverDevice() {
        // On a phone Retrofit answers on the main thread; off Dalvik it would answer on OkHttp's threads.
        Retrofit app = RetrofitProvider.getRetrofit();
        OkHttpClient client = ((OkHttpClient) app.callFactory()).newBuilder().addInterceptor(chain -> {
            for (String m : failing)
                if (chain.request().url().encodedPath().endsWith("/" + m)) throw new IOException("connection dropped");
            return chain.proceed(chain.request());
        }).build();
        Handler main = new Handler(Looper.getMainLooper());
        RetrofitProvider.retrofit = app.newBuilder().client(client).callbackExecutor(main::post).build();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        RuntimeEnvironment.getApplication().getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE).edit()
                .putString("USERID", DRIVER).putString("EMPLOYEENAME", "Dan Driver").putString("EMAILID", "driver@deliverem.test")
                .putString("ROLENAME", "MasterAdmin").putString("COMPANYID", "22222222-2222-2222-2222-000000000001")
                .putString("LOCATIONCOUNT", "1").putString("SELECTEDLOCATIONCOUNT", "1").putString("APPID", "")
                .putString("NEWROLENAME", "Driver").putString("ISDRIVER", "true").putString("IsTruckDriver", "false").commit();
    }

    /** Starts the app as a stored login does and waits for the orders list, its first screen, to finish loading. */
    protected DeliverEm_Home openOrders() {
        return loaded(next(Robolectric.buildActivity(DeliverEmMain.class).setup().get(), DeliverEm_Home.class));
    }

    /** Waits until the home's orders list has finished its load (the placeholder is gone). */
    protected static DeliverEm_Home loaded(DeliverEm_Home home) {
        waitFor("the orders list", () -> {
            OrdersFragment f = (OrdersFragment) home.getSupportFragmentManager().findFragmentByTag("Orders");
            return f != null && f.getView() != null && f.shimmerContainer.getVisibility() == View.GONE;
        });
        return home;
    }

    /** The texts a user sees in a view (hidden views and their children left out). */
    public static List<String> shown(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(shown(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The rows a list shows, each as the texts seen in it. */
    public static List<List<String>> rows(RecyclerView list) {
        List<List<String>> out = new ArrayList<>();
        if (list.getVisibility() != View.VISIBLE) return out;
        for (int i = 0; i < list.getChildCount(); i++) out.add(shown(list.getChildAt(i)));
        return out;
    }

    /** Takes the device's network away (false) or gives it back (true). */
    public static void network(boolean on) {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo.State state = on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detailed = on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_MOBILE, 0, true, state);
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        cm.setActiveNetworkInfo(mobile);
    }

    /** Lets the given time pass on the device (the app's 2 s tap guards read it). */
    public static void later(Duration d) {
        ShadowSystemClock.advanceBy(d);
    }
}
