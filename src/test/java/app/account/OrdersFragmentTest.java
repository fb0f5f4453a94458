package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.network.RetrofitProvider;
import zenriMex.MunchEm.DeliverEm.BackendTest;
import zenriMex.MunchEm.DeliverEm.DeliverEmMain;
import zenriMex.MunchEm.activities.DeliverEm_Home;

@RunWith(RobolectricTestRunner.class)
public class OrdersFragmentTest extends BackendTest {

    @Before
    public void retrofitOnMainLooper() {
        RetrofitProvider.retrofit = null;
        Handler main = new Handler(Looper.getMainLooper());
        RetrofitProvider.retrofit = RetrofitProvider.getRetrofit().newBuilder().callbackExecutor(main::post).build();
    }

    @Test
    public void explore() {
        RuntimeEnvironment.getApplication().getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE).edit()
                .putString("USERID", "11111111-1111-1111-1111-000000000001").putString("EMAILID", "driver@deliverem.test")
                .putString("ROLENAME", "MasterAdmin").putString("COMPANYID", "22222222-2222-2222-2222-000000000001")
                .putString("NEWROLENAME", "Driver").putString("ISDRIVER", "true").commit();
        DeliverEmMain main = Robolectric.buildActivity(DeliverEmMain.class).setup().get();
        DeliverEm_Home home = next(main, DeliverEm_Home.class);
        waitFor("orders", () -> OrdersFragment.currentOrdersButton != null && OrdersFragment.currentOrdersButton.getText().toString().contains(" Received"));
        System.out.println("TEXTS1 " + texts(home.findViewById(zenriMex.MunchEm.DeliverEm.R.id.CurrentOrdersList).getRootView()));
        OrdersFragment.confirmedOrdersButton.performClick();
        waitFor("confirmed", () -> OrdersFragment.confirmedOrdersButton.getText().toString().contains(" Confirmed"));
        System.out.println("TEXTS2 " + texts(home.findViewById(zenriMex.MunchEm.DeliverEm.R.id.CurrentOrdersList).getRootView()));
        OrdersFragment.completedOrdersButton.performClick();
        waitFor("completed", () -> OrdersFragment.completedOrdersButton.getText().toString().contains(" Completed"));
        System.out.println("TEXTS3 " + texts(home.findViewById(zenriMex.MunchEm.DeliverEm.R.id.CurrentOrdersList).getRootView()));
    }
}
