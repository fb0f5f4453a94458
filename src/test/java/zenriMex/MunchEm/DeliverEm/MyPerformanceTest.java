package zenriMex.MunchEm.DeliverEm;

import static app.account.AccountFragmentTest.account;
import static app.account.AccountFragmentTest.open;
import static app.account.AccountFragmentTest.storedDriverLogin;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** My Account → My Performance: the driver's upcoming orders counted by state; a count opens their list. */
@RunWith(RobolectricTestRunner.class)
public class MyPerformanceTest extends BackendTest {

    @Test
    public void countsTheDriversOrdersByStateAndATapListsThem() throws Exception {
        storedDriverLogin();
        MyPerformance performance = open(account(), R.id.myPerformence, MyPerformance.class);
        TextView completed = performance.findViewById(R.id.CompletedCount), confirmed = performance.findViewById(R.id.ConfirmedCount),
                received = performance.findViewById(R.id.ReceivedCount);
        waitFor("the counts", () -> !completed.getText().toString().equals("...") && !confirmed.getText().toString().equals("...")
                && !received.getText().toString().equals("..."));
        assertEquals("0", completed.getText().toString());
        assertEquals("1", confirmed.getText().toString());
        assertEquals("1", received.getText().toString());
        confirmed.performClick();
        assertEquals("ConfirmedOrders", shadowOf(performance).getNextStartedActivity().getStringExtra("OrdersState"));
    }
}
