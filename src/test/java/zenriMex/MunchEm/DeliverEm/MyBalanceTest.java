/*
 * Exercises the Account Balance entry of My Account for two kinds of user against the test
 * backend. A driver's tap opens SeeStatements with its web view on the earnings page for that
 * driver's id, while an admin who also drives gets BillingInfo, where a location must be picked
 * before statements or the balance open. The billing helper stores that login, opens the screen,
 * waits for the spinner's adapter and a location name, then selects a position. Tests then follow
 * into SeeStatements or MyBalance and check the loaded URLs, the withdrawal minimum, and the
 * Billing and Mail rows each request writes.
 */
package zenriMex.MunchEm.DeliverEm;

import static app.account.AccountFragmentTest.OWNER;
import static app.account.AccountFragmentTest.account;
import static app.account.AccountFragmentTest.open;
import static app.account.AccountFragmentTest.storedDriverLogin;
import static app.account.AccountFragmentTest.storedLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.account.AccountFragmentTest;
import app.network.ServiceUrl;

/** My Account → Account Balance: a driver's earnings page; an admin's location statements, balance, withdrawal and payment. */
@RunWith(RobolectricTestRunner.class)
public class MyBalanceTest extends BackendTest {
    /**
     * Location ids expected in the statements URL and in Billing rows; the tests reach the first
     * at spinner position 1 and the second at position 2.
     */
    static final String DOWNTOWN = "33333333-3333-3333-3333-000000000001", NORTHSIDE = "33333333-3333-3333-3333-000000000002";

    @Test
    public void aDriverSeesTheEarningsPage() {
        storedDriverLogin();
        SeeStatements page = open(account(), R.id.AccountBalance, SeeStatements.class);
        // The expected URL is the service base from the system property plus the page and the
        // driver's id as its query.
        assertEquals(System.getProperty(ServiceUrl.PROPERTY) + "MyEarnings.aspx?userid=" + AccountFragmentTest.DRIVER,
                shadowOf(page.myWebViewP).getLastLoadedUrl());
    }

    /** The billing screen of the admin who also drives, once its locations are loaded, on the given one. */
    BillingInfo billing(int location) {
        storedLogin(OWNER, "Rita Owner", "owner@deliverem.test", "RestaurantAdmin", true, false);
        BillingInfo billing = open(account(), R.id.AccountBalance, BillingInfo.class);
        // Both conditions are needed: the adapter appears when the spinner is filled, and
        // locationName is set only once the loaded locations have been applied.
        waitFor("the locations", () -> billing.locationSpinner.getAdapter() != null && billing.locationName != null);
        // Passing false selects without animation; position 0 is the entry that counts as no
        // location chosen, as the first admin test shows.
        billing.locationSpinner.setSelection(location, false);
        // The selection listener runs on the main looper, so it is idled before locationName is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return billing;
    }

    @Test
    public void anAdminPicksALocationForItsStatementsAndWithdrawsAboveTheMinimum() {
        BillingInfo billing = billing(0);
        billing.statementsButton.performClick();
        // With position 0 still selected, statements are refused with a prompt to choose a
        // location.
        assertEquals("Please Select Location", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        billing.locationSpinner.setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Taco Town-Downtown", billing.locationName);
        billing.statementsButton.performClick();
        SeeStatements statements = next(billing, SeeStatements.class);
        assertEquals(System.getProperty(ServiceUrl.PROPERTY) + "statements.aspx?CID=" + DOWNTOWN, shadowOf(statements.myWebViewP).getLastLoadedUrl());

        billing.balanceButton.performClick();
        MyBalance balance = next(billing, MyBalance.class);
        waitFor("the balance", () -> balance.Balance.getText().toString().contains("$142.50"));
        balance.EnteredAmount.setText("20");
        balance.Withdraw.performClick();
        // An amount of 20 is below the minimum, so the field shows the error and no Billing row is
        // written.
        assertEquals("Balance must be greater than \u20B925.00 to withdraw", balance.EnteredAmount.getError().toString());
        assertTrue(backend.table("Billing").isEmpty());

        // An amount of 40 passes; the balance layout hides, and the Billing row records 40 for the
        // Downtown location with a mail requesting the withdrawal.
        balance.EnteredAmount.setText("40");
        balance.Withdraw.performClick();
        waitFor("the request", () -> balance.BalanceLayout.getVisibility() == View.GONE);
        assertEquals("Congratulations! A request for payment has been made.", balance.Balancetext.getText().toString());
        Map<String, String> bill = backend.first("Billing", "LocationId", DOWNTOWN);
        assertEquals("40", bill.get("Amount"));
        assertEquals("Other – MunchEm Pays", bill.get("TransactionType"));
        assertEquals("Taco Town requested withdrawal", backend.first("Mail", "To", "info@restaurantapp.example").get("Subject"));
    }

    @Test
    public void aLocationThatOwesAsksForItsBill() {
        // Position 2 is the location whose balance is negative, so its page offers a payment
        // rather than a withdrawal.
        BillingInfo billing = billing(2);
        assertEquals("Pasta Place-Northside", billing.locationName);
        billing.balanceButton.performClick();
        MyBalance balance = next(billing, MyBalance.class);
        waitFor("the balance", () -> balance.Balance.getText().toString().contains("$-18.75"));
        balance.MakeAPayment.performClick();
        waitFor("the request", () -> balance.BalanceLayout.getVisibility() == View.GONE);
        assertEquals("Thank you. A request for billing has been sent.", balance.Balancetext.getText().toString());
        // The Billing row holds the amount owed as a positive 18.75, not the displayed -18.75.
        assertEquals("18.75", backend.first("Billing", "LocationId", NORTHSIDE).get("Amount"));
        assertEquals("Pasta Place wants to pay", backend.first("Mail", "To", "info@restaurantapp.example").get("Subject"));
    }
}
