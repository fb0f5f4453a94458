package zenriMex.MunchEm.DeliverEm;

import static app.account.AccountFragmentTest.account;
import static app.account.AccountFragmentTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** My Account → My Performance: the driver's orders of today counted by state as the orders list's tabs get them. */
@RunWith(RobolectricTestRunner.class)
public class MyPerformanceTest extends LoggedInDriver {

    @Test
    public void countsTheDriversOrdersByStateAndATapListsThem() throws Exception {
        MyPerformance performance = open(account(), R.id.myPerformence, MyPerformance.class);
        TextView completed = performance.findViewById(R.id.CompletedCount), confirmed = performance.findViewById(R.id.ConfirmedCount),
                received = performance.findViewById(R.id.ReceivedCount);
        waitFor("the counts", () -> !completed.getText().toString().equals("...") && !confirmed.getText().toString().equals("...")
                && !received.getText().toString().equals("..."));
        // today: 1004 and manual 2002 completed, 1003 and manual 2001 confirmed, 1001, 1002 and the claimed 1007 received
        assertEquals("2", completed.getText().toString());
        assertEquals("2", confirmed.getText().toString());
        assertEquals("3", received.getText().toString());
        confirmed.performClick();
        assertEquals("ConfirmedOrders", shadowOf(performance).getNextStartedActivity().getStringExtra("OrdersState"));
    }
}
