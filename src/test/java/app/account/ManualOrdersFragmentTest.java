/*
 * Exercises the manual order form under Robolectric against the backend of BackendTest. Each test
 * writes a login, starts the launcher and picks Manual Orders from Home's drawer. It then drives
 * the restaurant spinner, phone lookup, address suggestions, date and time pickers, price field
 * and submit button, checking labels, toasts and stored Order rows. The home and form fields hold
 * the current test's activity and fragment and are set by openManualOrders. Loads finish
 * asynchronously, so most steps wait on a label or toast; one test stops and restarts the backend
 * to reach the retry dialog at each of three loads.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import zenriMex.MunchEm.DeliverEm.BackendTest;
import zenriMex.MunchEm.DeliverEm.DeliverEmMain;
import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.activities.DeliverEm_Home;

/** Manual orders, entered from the drawer by a restaurant admin: restaurant and settings, customer and address, pickers and totals, submit, retries. */
@RunWith(RobolectricTestRunner.class)
public class ManualOrdersFragmentTest extends BackendTest {

    static final String ADMIN = "11111111-1111-1111-1111-000000000002";
    static final String PLAIN_USER = "11111111-1111-1111-1111-000000000003";
    static final String TACO_TOWN = "33333333-3333-3333-3333-000000000001";

    DeliverEm_Home home;
    ManualOrdersFragment form;

    void openManualOrders(String userId, String role) {
        openManualOrders(userId, role, false);
    }

    /** A stored login of the given user, started from the launcher; the drawer's Manual Orders is chosen (after the stand-in went away, if asked). */
    void openManualOrders(String userId, String role, boolean serverGone) {
        // Committed before the launcher starts, so the login is found at startup; only the user id
        // and role vary between tests.
        RuntimeEnvironment.getApplication().getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE).edit()
                .putString("USERID", userId).putString("EMPLOYEENAME", "Ada Admin").putString("EMAILID", "admin@deliverem.test")
                .putString("ROLENAME", "MasterAdmin").putString("COMPANYID", "22222222-2222-2222-2222-000000000001")
                .putString("LOCATIONCOUNT", "2").putString("SELECTEDLOCATIONCOUNT", "2")
                .putString("APPID", "00000000-0000-0000-0000-000000000000").putString("NEWROLENAME", role)
                .putString("ISDRIVER", "false").putString("IsTruckDriver", "false").commit();
        home = next(Robolectric.buildActivity(DeliverEmMain.class).setup().get(), DeliverEm_Home.class);
        waitFor("the drawer", () -> home.navigationView.getMenu().size() > 0);
        // Stopping here, after the drawer is built, makes the calls the form makes on opening
        // fail.
        if (serverGone) {
            backend.stop();
        }
        // The item is fired with its index in menuItems as its identifier.
        home.navigationView.getMenu().performIdentifierAction(DeliverEm_Home.menuItems.indexOf("Manual Orders"), 0);
        waitFor("the manual orders form", () -> home.getSupportFragmentManager().findFragmentByTag("Manual Orders") != null);
        // The fragment is tagged with the item's title.
        form = (ManualOrdersFragment) home.getSupportFragmentManager().findFragmentByTag("Manual Orders");
    }

    void openAsAdmin() {
        openManualOrders(ADMIN, "RestaurantAdmin");
        // The tax label reads this only once the preselected restaurant's settings are in, so it
        // marks the form as loaded.
        waitFor("Taco Town's settings and fees", () -> text(R.id.Taxfee).equals("TAX FEE (8.25%) :"));
    }

    EditText field(int id) {
        return form.getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) form.getView().findViewById(id)).getText().toString();
    }

    /** Picks a row of the restaurant spinner as a user does (Robolectric's spinner otherwise hands the listener no row view). */
    void chooseRestaurant(int row) {
        // Set only around this selection and cleared in finally, so even a failing selection
        // leaves later spinners with Robolectric's default behaviour.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            form.appSpinner.setSelection(row);
            // Runs the selection listener and the settings load it posts.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    /** The retry dialog shown now, after checking its message. */
    Dialog retryDialog() {
        // Only a showing dialog with a retry button matches, so a loading dialog is not taken for
        // it.
        waitFor("the retry dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.retry) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No internet! Please try again.", ((TextView) dialog.findViewById(R.id.ErrorMessage)).getText().toString());
        return dialog;
    }

    /** The stand-in comes back on its port, and two seconds later (quicker taps are ignored) Retry is tapped. */
    void retryWhenBack(Dialog dialog, int port) throws Exception {
        // Restarted on the port parsed from the service URL, so the app's calls reach it again.
        backend.start(port);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dialog.findViewById(R.id.retry).performClick();
        // Retry closes the dialog at once; the reload it starts is awaited by the caller.
        assertFalse(dialog.isShowing());
    }

    /**
     * Sets the seven fields in form order; an empty string leaves a field blank for the submit
     * checks.
     */
    void fill(String name, String price, String line1, String city, String state, String zip, String phone) {
        field(R.id.CustomerName).setText(name);
        field(R.id.TotalPrice).setText(price);
        field(R.id.Line1).setText(line1);
        field(R.id.City).setText(city);
        field(R.id.State).setText(state);
        field(R.id.Zip).setText(zip);
        field(R.id.ManualphoneNo).setText(phone);
    }

    void submitAndExpectToast(String toast) {
        // Cleared first, so an earlier toast with the same text cannot satisfy the wait.
        ShadowToast.reset();
        form.getView().findViewById(R.id.Submit).performClick();
        waitFor("the toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String clock(int minutesFromNow) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutesFromNow);
        // Default-locale, zero-padded 12-hour time as the form shows it; at 13:20, clock(45) is
        // 02:05 PM.
        return new SimpleDateFormat("hh:mm a").format(c.getTime());
    }

    @Test
    public void restaurantsLoadAndChoosingOneLoadsItsSettingsAndFees() {
        openAsAdmin();
        // Three entries: choosing row 0 makes submit ask for a restaurant, and rows 1 and 2 load a
        // restaurant's settings.
        assertEquals(3, form.appSpinner.getCount());
        assertEquals("Taco Town-Downtown", text(R.id.name));
        // preparation 20 + delivery 25 minutes
        String earliest = text(R.id.earliestdeliverytime);
        // 45 minutes from the app's reading of the clock; 44 from the test's is also accepted in
        // case a minute boundary passed between the two readings.
        assertTrue(earliest, Arrays.asList("EARLIEST DELIVERY TIME : " + clock(44), "EARLIEST DELIVERY TIME : " + clock(45)).contains(earliest));
        // The order time starts at the earliest delivery time.
        assertEquals(earliest.substring(earliest.indexOf(": ") + 2), text(R.id.OrderTime));

        // Pasta Place adds a 2% convenience fee to its 8.25% tax.
        chooseRestaurant(2);
        waitFor("Pasta Place's fees", () -> text(R.id.Taxfee).equals("TAX/Svc FEE (10.25%) :"));
        assertEquals("Pasta Place-Northside", ((TextView) form.appSpinner.getSelectedView().findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aUserWithoutRestaurantsIsToldSo() {
        openManualOrders(PLAIN_USER, "User");
        // With no restaurants the spinner never gets an adapter.
        waitFor("the toast", () -> "No Restaurant Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, form.appSpinner.getAdapter());
    }

    @Test
    public void phoneLookupOffersPastAddressesAndFillsThePickedOne() {
        openAsAdmin();
        field(R.id.ManualphoneNo).setText("5550000000");
        // Tapping the customer name looks up the number in the phone field.
        field(R.id.CustomerName).performClick();
        waitFor("no address", () -> "No Address Found".equals(ShadowToast.getTextOfLatestToast()));

        field(R.id.ManualphoneNo).setText("5553330002");
        field(R.id.CustomerName).performClick();
        // A dialog holding the address history list marks the lookup's result.
        waitFor("the address list", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.historylist) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Address List", ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
        ListView list = dialog.findViewById(R.id.historylist);
        assertEquals(1, list.getAdapter().getCount());
        // Picking the single address closes the dialog and fills the name and address fields.
        shadowOf(list).performItemClick(0);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("Ben", "40 Oak Ave", "Austin", "TX", "78704"),
                Arrays.asList(text(R.id.CustomerName), text(R.id.Line1), text(R.id.City), text(R.id.State), text(R.id.Zip)));
    }

    @Test
    public void line1SuggestsKnownAddressesAndThePickedOneFillsCityAndState() {
        openAsAdmin();
        // The loading spinners are gone: the screen is visible and has the window focus again, which Robolectric
        // doesn't pass back to the activity's window after its dialogs.
        Object root = home.getWindow().getDecorView().getViewRootImpl();
        ReflectionHelpers.callInstanceMethod(root, "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
        ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        // Focus and typed text start the suggestion request; the wait needs both the popup showing
        // and rows in its adapter.
        form.line1Field.requestFocus();
        form.line1Field.setText("oak ave");
        waitFor("suggestions", () -> form.line1Field.isPopupShowing() && form.line1Field.getAdapter().getCount() > 0);
        // The suggestion list is reached through AutoCompleteTextView's private mPopup field,
        // which the view does not expose.
        ListView suggestions = ((ListPopupWindow) ReflectionHelpers.getField(form.line1Field, "mPopup")).getListView();
        assertEquals(Arrays.asList("40 Oak Ave, Austin, TX, USA"), texts(suggestions));
        shadowOf(suggestions).performItemClick(0);
        // The picked suggestion is split into street, city and state.
        assertEquals(Arrays.asList("40 Oak Ave", "Austin", "TX"), Arrays.asList(text(R.id.Line1), text(R.id.City), text(R.id.State)));
    }

    @Test
    public void pickersRefusePastDatesAndTotalsFollowThePrice() {
        openAsAdmin();
        // Today's date as first shown, to prove the refusal leaves it unchanged.
        String today = text(R.id.OrderDate);
        Calendar day = Calendar.getInstance();
        // Yesterday is refused with a toast; two days later is tomorrow, which is accepted and
        // shown as dd/MM/yyyy.
        day.add(Calendar.DATE, -1);
        pickDate(day);
        waitFor("the refusal", () -> "You have Selected Past Date".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(today, text(R.id.OrderDate));
        day.add(Calendar.DATE, 2);
        pickDate(day);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(day.getTime()), text(R.id.OrderDate));

        field(R.id.OrderTime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 14:05 in the picker shows as 02:05 PM.
        time.updateTime(14, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("02:05 PM", text(R.id.OrderTime));

        // Typing a price recomputes the labels: 100 at 8.25% gives 8.25 tax and a total of 108.25.
        field(R.id.TotalPrice).setText("100");
        assertEquals("TAX/Svc FEE (8.25%) : 8.25", text(R.id.Taxfee));
        assertEquals("TOTAL AMOUNT : 108.25", text(R.id.TotalOrderfee));
    }

    @Test
    public void aPriceTypedFromItsDecimalPointShowsItsTotal() {
        openAsAdmin();
        // Appending a point then 5 gives the text .5, read as 0.5: tax 0.5 × 8.25% = 0.04125,
        // shown as 0.04, total 0.54.
        field(R.id.TotalPrice).append(".");
        field(R.id.TotalPrice).append("5");
        assertEquals("TAX/Svc FEE (8.25%) : 0.04", text(R.id.Taxfee));
        assertEquals("TOTAL AMOUNT : 0.54", text(R.id.TotalOrderfee));
    }

    void pickDate(Calendar day) {
        field(R.id.OrderDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Setting the picker's date and pressing its positive button hands the date to the form's
        // listener; the idle runs what that posts.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void submitChecksEachFieldInFormOrder() {
        openAsAdmin();
        // All three network infos are saved, cleared so the form sees no connection, then restored
        // after the first check.
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo(), wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI),
                mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // Connectivity is checked before any field.
        submitAndExpectToast("Please check your internet connection.");
        shadowOf(cm).setActiveNetworkInfo(active);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);

        // Row 0 is refused; row 1 reloads that restaurant's settings before the field checks go
        // on.
        chooseRestaurant(0);
        submitAndExpectToast("Please Select Restaurant");
        chooseRestaurant(1);
        waitFor("Taco Town's settings and fees", () -> text(R.id.Taxfee).equals("TAX FEE (8.25%) :"));
        field(R.id.OrderTime).setText("");
        submitAndExpectToast("Please Select Order Time");
        field(R.id.OrderTime).setText("08:00 PM");
        fill("", "", "", "", "", "", "");
        submitAndExpectToast("Please Enter Customer Name");
        field(R.id.CustomerName).setText("Zoe Phone");
        submitAndExpectToast("Please Enter Total Price");
        field(R.id.TotalPrice).setText("20");
        submitAndExpectToast("Please Enter Line1");
        field(R.id.Line1).setText("5 Bay St");
        submitAndExpectToast("Please Enter City");
        field(R.id.City).setText("Austin");
        submitAndExpectToast("Please Enter State");
        field(R.id.State).setText("TX");
        submitAndExpectToast("Please Enter Zip");
        field(R.id.Zip).setText("78704");
        submitAndExpectToast("Please Enter Phone Number");
        // No order is stored while any check fails.
        assertTrue(backend.where("Order", "Manual", "Yes", "Name", "Zoe Phone").isEmpty());
    }

    @Test
    public void submitPricesDeliveryByZoneInsertsTheOrderAndGoesHome() {
        openAsAdmin();
        fill("Zoe Zone", "100", "9 River Rd", "Austin", "TX", "78704", "5559990001");
        String time = text(R.id.OrderTime);
        submitAndExpectToast("Manual Order Inserted");
        // Downtown Core covers 78704 for a 3.00 fee: 100 + 8.25 tax + 3.00
        assertEquals("DELIVERY FEE : 3.00", text(R.id.deliveryfee));
        assertEquals("TOTAL AMOUNT : 111.25", text(R.id.TotalOrderfee));
        // One Order row; the name's two words are stored as first and last name, and its time is
        // the one the form showed.
        List<java.util.Map<String, String>> orders = backend.where("Order", "PhoneNumber", "5559990001");
        assertEquals(1, orders.size());
        java.util.Map<String, String> order = orders.get(0);
        assertEquals(Arrays.asList(TACO_TOWN, "Zoe", "Zone", "9 River Rd", "78704", "100", "8.25", "3.00", "111.25", time, ADMIN),
                Arrays.asList(order.get("LocationId"), order.get("FirstName"), order.get("LastName"), order.get("Line1"), order.get("Zip"),
                        order.get("SubTotal"), order.get("Tax"), order.get("DeliveryFee"), order.get("TotalPrice"), order.get("Time"),
                        order.get("CreatedUser")));
        // A successful insert starts Home again.
        next(home, DeliverEm_Home.class);
    }

    @Test
    public void anAddressOutsideEveryZoneIsNotDelivered() {
        openAsAdmin();
        fill("Otto Outside", "50", "1 Far Rd", "Austin", "TX", "78745", "5559990002");
        // A zip that no zone covers gives a toast and a label, and nothing is posted.
        submitAndExpectToast("Delivery is not available to your location.");
        assertEquals("Delivery is not available to the selected location.", text(R.id.deliveryfee));
        assertTrue(backend.where("Order", "PhoneNumber", "5559990002").isEmpty());
    }

    @Test
    public void failedLoadsOfferARetry() throws Exception {
        // The port is the digits between a colon and the slash after them, e.g. a URL ending
        // :8080/ gives 8080; parseInt succeeds only if the URL ends right at that slash.
        int port = Integer.parseInt(System.getProperty("deliverem.service.url").replaceAll(".*:(\\d+)/", "$1"));
        // the drawer is up, then the server goes away before the restaurants are asked for
        openManualOrders(ADMIN, "RestaurantAdmin", true);
        // The backend returns, and Retry reloads the restaurants.
        retryWhenBack(retryDialog(), port);
        waitFor("Taco Town's settings and fees", () -> text(R.id.Taxfee).equals("TAX FEE (8.25%) :"));
        assertEquals(3, form.appSpinner.getCount());

        // a restaurant's settings
        backend.stop();
        // Choosing a restaurant while the backend is down brings the retry dialog for its
        // settings.
        chooseRestaurant(2);
        retryWhenBack(retryDialog(), port);
        waitFor("Pasta Place's settings and fees", () -> text(R.id.Taxfee).equals("TAX/Svc FEE (10.25%) :"));

        // the delivery fee at submit; the retry goes on to post the order
        fill("Rita Retry", "40", "3 Loop Ln", "Austin", "TX", "78752", "5559990003");
        backend.stop();
        // Submit first asks for the delivery fee, which fails; the toast reset follows the click,
        // so only a toast from the retried submit can pass the wait.
        form.getView().findViewById(R.id.Submit).performClick();
        ShadowToast.reset();
        retryWhenBack(retryDialog(), port);
        waitFor("the order", () -> "Manual Order Inserted".equals(ShadowToast.getTextOfLatestToast()));
        // The retried submit priced delivery for this zip and went on to post the order.
        assertEquals("4.00", backend.first("Order", "PhoneNumber", "5559990003").get("DeliveryFee"));
    }

    @Test
    public void anOrderTheServerRefusesIsReported() {
        openAsAdmin();
        // a name of blanks passes the form's check, not the server's
        fill("  ", "30", "9 River Rd", "Austin", "TX", "78704", "5559990004");
        // The refused order gives a failure toast, stores no row and starts no activity.
        submitAndExpectToast("Manual Order Not Inserted");
        assertTrue(backend.where("Order", "PhoneNumber", "5559990004").isEmpty());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
