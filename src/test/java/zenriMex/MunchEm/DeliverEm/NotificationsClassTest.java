/*
 * Drives the order-details screen through the jobs done on an order: claim, assign, confirm with a
 * delivery time, pick up, on the way, complete by button, signature, collected money or step
 * circle, plus receipts, delay notices, calls, directions and leaving. open starts the app once if
 * AppState.userId shows it has not been, then builds the screen with a row's extras; loaded waits
 * for a text of the fetched order, and tap advances the main looper clock before clicking. State
 * is shared through the backend's Order and Receipt tables, the "OwnerLogin" preferences that
 * login rewrites, and the static AppState.userId.
 */
package zenriMex.MunchEm.DeliverEm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ListView;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import com.squareup.picasso.Picasso;

import app.ui.AppState;
import backend.Backend;

/**
 * The order-details screen, opened with the extras an orders-list row sends (OrdersFragmentTest taps the row itself):
 * each job a driver (the stored login of LoggedInDriver) or an admin does on an order.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsClassTest extends LoggedInDriver {
    /**
     * Id of the admin login, "Ada Admin": the stored claimer of order 1007 and the user the admin
     * test logs in as.
     */
    public static final String ADMIN = "11111111-1111-1111-1111-000000000002";

    @Before
    public void clearSession() {
        // Installs a Picasso built on the test application as the singleton the screen loads
        // images with; Picasso refuses a second singleton with IllegalStateException, so later
        // tests keep the first one.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
            // once per JVM
        }
    }

    /** Another stored login, as the login screen writes it. */
    public static void login(String userId, String name, String role, String isDriver) {
        // ROLENAME is always "MasterAdmin" here and the role argument goes into NEWROLENAME;
        // commit() writes at once, so a screen opened right after reads the new login.
        RuntimeEnvironment.getApplication().getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE).edit()
                .putString("USERID", userId).putString("EMPLOYEENAME", name).putString("ROLENAME", "MasterAdmin")
                .putString("NEWROLENAME", role).putString("ISDRIVER", isDriver).commit();
    }

    /** The screen opened from an orders-list row, with the extras the row sends, in the app started as the user does. */
    public static NotificationsClass open(String orderId, String manual, String state) {
        // A null AppState.userId means the app has not been started in this test, so it is first
        // run from DeliverEmMain on to DeliverEm_Home as a user would.
        if (AppState.userId == null) next(Robolectric.buildActivity(DeliverEmMain.class).setup().get(), zenriMex.MunchEm.activities.DeliverEm_Home.class);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NotificationsClass.class);
        // GenerateId is the order id and MANUALORDER "Yes" or "No" chooses manual or normal order;
        // FromNotification "No" marks an opening from the list.
        i.putExtra("GenerateId", orderId).putExtra("MANUALORDER", manual).putExtra("ItemState", state).putExtra("FromNotification", "No");
        return Robolectric.buildActivity(NotificationsClass.class, i).setup().get();
    }

    /** A tap as the user makes it: more than two seconds after the previous one (the screen's tap guard). */
    public static void tap(View v) {
        // Three seconds of idle clock puts this tap well past the guard; performClick returns true
        // only when a click listener is set, and the closing idle() runs whatever the click
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue("not clickable", v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String screen(Activity a) {
        // Every text in the window flattened into one string, so tests can check for a value
        // anywhere on screen.
        return texts(a.getWindow().getDecorView()).toString();
    }

    /**
     * The order is fetched after the screen opens, so loaded waits for a text only the fetched
     * order shows, such as "Beef Taco" for order 1002.
     */
    public static NotificationsClass loaded(String orderId, String manual, String state, String shows) {
        NotificationsClass nc = open(orderId, manual, state);
        waitFor("order " + orderId + " shown", () -> screen(nc).contains(shows));
        return nc;
    }

    static void waitToast(String text) {
        // showedToast matches any toast shown so far, not only the latest, so a later toast cannot
        // hide the one awaited.
        waitFor("toast " + text, () -> ShadowToast.showedToast(text));
    }

    @Test
    public void loadsNormalOrderWithBillItemsAndTimeline() {
        // Order 1002 is a normal order: restaurant, total, address, id and delivery time come from
        // its record, and the assigned driver is already set.
        NotificationsClass nc = loaded("1002", "No", "Order Received", "Beef Taco");
        String s = screen(nc);
        assertTrue(s, s.contains("Taco Town"));
        assertTrue(s, s.contains("$26.03"));
        assertTrue(s, s.contains("40 Oak Ave"));
        assertTrue(s, s.contains("OrderId: 1002"));
        assertTrue(s, s.contains("Deliver by: 08:45 PM"));
        assertEquals("Dan Driver", nc.assignedDriverView.getText().toString());
    }

    @Test
    public void loadsManualOrder() {
        // A manual order shows "Manual OrderId" and its own total; its confirming driver appears
        // in confirmedBy.
        NotificationsClass nc = loaded("2001", "Yes", "Confirmed", "7 Pine Rd");
        String s = screen(nc);
        assertTrue(s, s.contains("$20.32"));
        assertTrue(s, s.contains("Manual OrderId: 2001"));
        assertEquals("Dan Driver", nc.confirmedBy.getText().toString());
    }

    @Test
    public void claimsAnUnclaimedOrder() {
        NotificationsClass nc = loaded("1001", "No", "Order Received", "Horchata");
        // cancelButton2 is the claim button here: it stores the current driver as ClaimedBy, then
        // the order is fetched again and the claimer shown.
        tap(nc.cancelButton2);
        waitToast("Order Claimed");
        assertEquals(DRIVER, backend.where("Order", "OrderId", "1001").get(0).get("ClaimedBy"));
        waitFor("order reloaded", () -> "Dan Driver".equals(nc.claimedBy.getText().toString()));
    }

    @Test
    public void claimOfAnOrderClaimedByAnotherNamesThem() {
        // Order 1007 is already claimed by the admin, so the claim names them in a toast and
        // ClaimedBy keeps the admin's id.
        NotificationsClass nc = loaded("1007", "No", "Claimed", "Horchata");
        tap(nc.cancelButton2);
        waitToast("Order already claimed by Ada Admin");
        assertEquals(ADMIN, backend.where("Order", "OrderId", "1007").get(0).get("ClaimedBy"));
        waitFor("order reloaded", () -> "Ada Admin".equals(nc.claimedBy.getText().toString()));
    }

    @Test
    public void driverAssignsOrderToSelf() {
        NotificationsClass nc = loaded("1001", "No", "Order Received", "Horchata");
        // For a logged-in driver the assign button assigns the order to that driver directly, with
        // no list to choose from.
        tap(nc.assignDriverButton);
        waitFor("assigned", () -> DRIVER.equals(backend.where("Order", "OrderId", "1001").get(0).get("DriverId")));
        waitFor("shown", () -> "Dan Driver".equals(nc.assignedDriverView.getText().toString()));
    }

    @Test
    public void confirmsTodaysOrderWithDeliveryTime() {
        NotificationsClass nc = loaded("1002", "No", "Order Received", "Beef Taco");
        tap(nc.confirmButton2);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("When will you deliver the order?", shadowOf(d).getTitle().toString());
        ((SeekBar) d.findViewById(R.id.seekBar1)).setProgress(5);
        assertEquals("30 Minutes", ((TextView) d.findViewById(R.id.Totalmins)).getText().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second dialog about the customer's requested delivery time may follow; when one is
        // showing it is accepted so the confirmation goes through.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        if (ask != d && ask.isShowing()) {
            assertTrue(shadowOf(ask).getMessage().toString().startsWith("Customer requested delivery at "));
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        waitFor("confirmed", () -> "Confirmed".equals(backend.where("Order", "OrderId", "1002").get(0).get("ItemState")));
        waitFor("shown", () -> "Dan Driver".equals(nc.confirmedBy.getText().toString()));
    }

    @Test
    public void picksUpGoesOnTheWayAndDelivers() {
        NotificationsClass nc = loaded("1003", "No", "Confirmed", "Lasagna");
        // acceptButton is the pick-up step: it stores PickedUpBy and shows the driver in
        // confirmedByView.
        tap(nc.acceptButton);
        waitToast("Order Picked Up");
        assertEquals("Dan Driver", nc.confirmedByView.getText().toString());
        assertEquals(DRIVER, backend.where("Order", "OrderId", "1003").get(0).get("PickedUpBy"));
        // onTheWayButton stores TransitBy, then altButton completes the order and shows the fare
        // earned.
        tap(nc.onTheWayButton);
        waitFor("on the way", () -> DRIVER.equals(backend.where("Order", "OrderId", "1003").get(0).get("TransitBy")));
        tap(nc.altButton);
        waitFor("completed", () -> "Completed".equals(backend.where("Order", "OrderId", "1003").get(0).get("ItemState")));
        waitToast("Order Completed");
        AlertDialog fare = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have earned $4.00 for this Delivery", shadowOf(fare).getMessage().toString());
        // Dismissing the fare dialog with its negative button is what leaves completedBy showing
        // the driver.
        fare.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dan Driver", nc.completedBy.getText().toString());
    }

    @Test
    public void adminClaimsThenAssignsADriverFromTheList() {
        // An admin who is not a driver: after claiming, the assign button offers the fetched
        // driverList instead of assigning the admin.
        login(ADMIN, "Ada Admin", "RestaurantAdmin", "false");
        NotificationsClass nc = loaded("1001", "No", "Order Received", "Horchata");
        tap(nc.cancelButton2);
        waitToast("Order Claimed");
        waitFor("drivers loaded", () -> !nc.driverList.isEmpty());
        tap(nc.assignDriverButton);
        Dialog list = ShadowDialog.getLatestDialog();
        ListView drivers = list.findViewById(R.id.listview);
        // populateItems lays the list's rows out as children, so the row holding "Dan Driver" can
        // be found by its text and then clicked.
        shadowOf(drivers).populateItems();
        int dan = -1;
        for (int i = 0; i < drivers.getChildCount(); i++) if (texts(drivers.getChildAt(i)).contains("Dan Driver")) dan = i;
        assertTrue("Dan Driver listed", dan >= 0);
        shadowOf(drivers).performItemClick(dan);
        waitFor("assigned", () -> DRIVER.equals(backend.where("Order", "OrderId", "1001").get(0).get("DriverId")));
    }

    @Test
    public void statusStepsOutOfOrderAreRefused() {
        NotificationsClass nc = loaded("1002", "No", "Order Received", "Beef Taco");
        // On a received order, completing asks for confirmation first and the signature needs a
        // confirmed order; confirming an already confirmed order is refused.
        tap(nc.altButton);
        assertEquals("Please confirm the order.", ShadowToast.getTextOfLatestToast());
        tap(nc.signatureButton);
        assertEquals("Order is not Confirmed", ShadowToast.getTextOfLatestToast());
        NotificationsClass confirmed = loaded("1003", "No", "Confirmed", "Lasagna");
        tap(confirmed.confirmButton2);
        assertEquals("Already Order is Confirmed", ShadowToast.getTextOfLatestToast());
        assertEquals("Confirmed", backend.where("Order", "OrderId", "1003").get(0).get("ItemState"));
        // getOrDefault covers a record that has no ConfirmedBy at all; either way no confirmer was
        // written for 1002.
        assertEquals("", backend.where("Order", "OrderId", "1002").get(0).getOrDefault("ConfirmedBy", ""));
    }

    @Test
    public void signatureIsStoredAndCompletesTheOrder() {
        NotificationsClass nc = loaded("1003", "No", "Confirmed", "Lasagna");
        tap(nc.signatureButton);
        // The signature button starts SignatureClass, which the test builds from that same intent.
        Intent started = shadowOf(nc).getNextStartedActivity();
        assertEquals(SignatureClass.class.getName(), started.getComponent().getClassName());
        SignatureClass sign = Robolectric.buildActivity(SignatureClass.class, started).setup().get();
        // Submitting before anything is drawn is refused with a toast.
        tap(sign.findViewById(R.id.SubmitSignature));
        assertEquals("Please sign before submitting.", ShadowToast.getTextOfLatestToast());
        // A down, move and up gesture draws one stroke, which is enough for the submit to go
        // through.
        sign.signatureView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sign.signatureView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 80, 40, 0));
        sign.signatureView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 120, 60, 0));
        tap(sign.findViewById(R.id.SubmitSignature));
        waitFor("fare summary", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog fare = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have earned $4.00 for this Delivery", shadowOf(fare).getMessage().toString());
        // Dismissing the fare dialog finishes the signature screen after it has stored a Signature
        // receipt and completed the order.
        fare.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sign.isFinishing());
        assertEquals("Signature", backend.where("Receipt", "OrderId", "1003").get(0).get("Type"));
        assertEquals("Completed", backend.where("Order", "OrderId", "1003").get(0).get("ItemState"));
        // The signature screen's result is handed back to the order screen, which then shows the
        // completing driver.
        shadowOf(nc).receiveResult(started, Activity.RESULT_OK, shadowOf(sign).getResultIntent());
        assertEquals("Dan Driver", nc.completedBy.getText().toString());
        tap(nc.confirmButton2);
        assertEquals("Already Order is Confirmed", ShadowToast.getTextOfLatestToast());
        // the order opened again shows its signature
        NotificationsClass again = loaded("1003", "No", "Completed", "Lasagna");
        waitFor("signature shown", () -> again.signatureImage.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.mapPanelView.getVisibility());
    }

    @Test
    public void receiptPhotoIsUploadedAndShown() {
        NotificationsClass nc = loaded("1003", "No", "Confirmed", "Lasagna");
        // The receipt button starts the camera; its answer is a bitmap in the "data" extra, as a
        // camera thumbnail arrives.
        tap(nc.receiptButton);
        Intent camera = shadowOf(nc).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(nc).receiveResult(camera, Activity.RESULT_OK, photo);
        // The photo is uploaded as a Receipt row, then listed in the gallery.
        waitFor("receipt stored", () -> backend.where("Receipt", "OrderId", "1003").size() == 1);
        assertEquals("Receipt", backend.where("Receipt", "OrderId", "1003").get(0).get("Type"));
        waitFor("receipt shown", () -> nc.gallery.getAdapter() != null && nc.gallery.getAdapter().getCount() == 1);
        View cell = nc.gallery.getAdapter().getView(0, null, nc.gallery);
        // Each gallery cell carries the file's URL, which ends in "/Files/" plus the File name
        // stored with the receipt.
        String url = ((TextView) cell.findViewById(R.id.text)).getText().toString();
        assertTrue(url, url.endsWith("/Files/" + backend.where("Receipt", "OrderId", "1003").get(0).get("File")));
        // Clicking a cell opens a dialog with the full receipt image.
        nc.gallery.performItemClick(cell, 0, 0);
        AlertDialog full = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(full.isShowing());
        assertTrue(full.findViewById(R.id.receiptimage) != null);
    }

    @Test
    public void galleryLaysOutWhileItsReceiptsReload() {
        // A stored receipt for order 1003, so the gallery shows one cell as soon as the order
        // loads.
        backend.table("Receipt").add(Backend.record("OrderId", "1003", "Manual", "No", "Type", "Receipt", "File", "r.jpg"));
        NotificationsClass nc = loaded("1003", "No", "Confirmed", "Lasagna");
        waitFor("receipt shown", () -> nc.gallery.getAdapter() != null && nc.gallery.getAdapter().getCount() == 1);
        Object shown = nc.gallery.getAdapter();
        // fetchDriverList reloads the order's data for the screen; the loop below runs one
        // main-looper task at a time, for at most 15 seconds, until the gallery's adapter changes.
        NotificationsClass.fetchDriverList(nc, "NormalOrder", "1003");
        // only the reply runs: the gallery has its new adapter and has not been laid out since
        long end = System.currentTimeMillis() + 15000;
        while (nc.gallery.getAdapter() == shown && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).runOneTask();
        // A second reload starts before the gallery is measured and laid out, and the gallery must
        // still show the one receipt afterwards.
        NotificationsClass.fetchDriverList(nc, "NormalOrder", "1003");
        nc.gallery.measure(0, 0);
        nc.gallery.layout(0, 0, 480, 200);
        waitFor("receipt shown again", () -> nc.gallery.getAdapter().getCount() == 1);
    }

    @Test
    public void notifiesADelayInMinutes() {
        NotificationsClass nc = loaded("1002", "No", "Order Received", "Beef Taco");
        // callButton opens the delay dialog; the picked minutes are stored as DelayMinutes.
        tap(nc.callButton);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Time Estimate", shadowOf(d).getTitle().toString());
        ((SeekBar) d.findViewById(R.id.seekBar1)).setProgress(3);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitToast("Order Delay Notified");
        assertEquals("20", backend.where("Order", "OrderId", "1002").get(0).get("DelayMinutes"));
        // a manual order's delay goes to its own action
        NotificationsClass manual = loaded("2001", "Yes", "Confirmed", "7 Pine Rd");
        // The manual order's delay goes to its own action and stores "5" from the untouched bar.
        tap(manual.callButton);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("manual delay", () -> "5".equals(backend.where("Order", "OrderId", "2001").get(0).get("DelayMinutes")));
    }

    @Test
    public void callsRestaurantAndCustomer() {
        NotificationsClass nc = loaded("1002", "No", "Order Received", "Beef Taco");
        // backButton dials the restaurant and addressButton the customer; both start ACTION_DIAL
        // with a tel: URI.
        tap(nc.backButton);
        Intent dial = shadowOf(nc).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5552220001", dial.getDataString());
        tap(nc.addressButton);
        assertEquals("tel:5553330002", shadowOf(nc).getNextStartedActivity().getDataString());
    }

    @Test
    public void directionsOpenMaps() {
        NotificationsClass nc = loaded("1002", "No", "Order Received", "Beef Taco");
        // cancelButton opens directions in the Google Maps app, with a destination (daddr) in the
        // URI.
        tap(nc.cancelButton);
        Intent maps = shadowOf(nc).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", maps.getComponent().getPackageName());
        assertTrue(maps.getDataString(), maps.getDataString().contains("daddr="));
    }

    @Test
    public void backGoesHome() {
        NotificationsClass nc = loaded("1002", "No", "Order Received", "Beef Taco");
        // Both the toolbar back button and the system back go to Home.
        tap(nc.findViewById(R.id.tbackbtn));
        assertEquals(zenriMex.MunchEm.activities.DeliverEm_Home.class.getName(),
                shadowOf(nc).getNextStartedActivity().getComponent().getClassName());
        nc.onBackPressed();
        assertEquals(zenriMex.MunchEm.activities.DeliverEm_Home.class.getName(),
                shadowOf(nc).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void confirmsAFutureOrderForAPickedDayAndTime() {
        NotificationsClass nc = loaded("1005", "No", "Order Received", "Family Pasta Tray");
        // Order 1005 is first assigned to the driver, then confirm opens a dialog with date and
        // time buttons set to tomorrow and "12:30 PM".
        tap(nc.assignDriverButton);
        waitFor("assigned", () -> "Dan Driver".equals(nc.assignedDriverView.getText().toString()));
        tap(nc.confirmButton2);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        LocalDate tomorrow = LocalDate.now().plusDays(1), today = LocalDate.now();
        assertEquals(tomorrow.toString(), nc.deliveryDateButton.getText().toString());
        assertEquals("12:30 PM", nc.deliveryTimeButton.getText().toString());
        // moved to today, the day it was placed: a time before the requested one is refused
        nc.dateSetListener.onDateSet(null, today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        nc.timeSetListener.onTimeSet(null, 9, 15);
        assertEquals("You have Selected Past Time", ShadowToast.getTextOfLatestToast());
        assertEquals("12:30 PM", nc.deliveryTimeButton.getText().toString());
        // 23:45 is accepted and shown as "11:45 PM".
        nc.timeSetListener.onTimeSet(null, 23, 45);
        assertEquals("11:45 PM", nc.deliveryTimeButton.getText().toString());
        // Confirming closes the dialog and stores today's date, the new time and the Confirmed
        // state.
        nc.confirmButton.performClick();
        assertTrue(!d.isShowing());
        waitFor("confirmed", () -> "11:45 PM".equals(backend.where("Order", "OrderId", "1005").get(0).get("Time")));
        assertEquals("Confirmed", backend.where("Order", "OrderId", "1005").get(0).get("ItemState"));
        assertEquals(today.toString(), backend.where("Order", "OrderId", "1005").get(0).get("Date"));
        waitToast("Order Confirmed");
    }

    @Test
    public void offlineTapsAreRefused() {
        NotificationsClass nc = loaded("1001", "No", "Order Received", "Horchata");
        // With the network off, each of the two taps only shows the connection toast, and neither
        // claim nor assignment reaches the order.
        network(false);
        tap(nc.cancelButton2);
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        tap(nc.assignDriverButton);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("", backend.where("Order", "OrderId", "1001").get(0).getOrDefault("ClaimedBy", ""));
        assertEquals("", backend.where("Order", "OrderId", "1001").get(0).get("DriverId"));
    }

    @Test
    public void recreatedScreenKeepsItsOrder() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NotificationsClass.class);
        i.putExtra("GenerateId", "2001").putExtra("MANUALORDER", "Yes").putExtra("ItemState", "Confirmed").putExtra("FromNotification", "No");
        org.robolectric.android.controller.ActivityController<NotificationsClass> c = Robolectric.buildActivity(NotificationsClass.class, i).setup();
        waitFor("loaded", () -> screen(c.get()).contains("7 Pine Rd"));
        // recreate() rebuilds the activity with the same intent, so the new instance loads manual
        // order 2001 again from its extras.
        c.recreate();
        NotificationsClass again = c.get();
        waitFor("reloaded", () -> screen(again).contains("7 Pine Rd"));
        assertTrue(screen(again).contains("Manual OrderId: 2001"));
    }

    @Test
    public void collectingTheMoneyCompletesAPickedUpCashOrder() {
        NotificationsClass nc = loaded("1003", "No", "Confirmed", "Lasagna");
        tap(nc.collectMoneyButton);
        // Before pick-up, collecting the money opens no dialog.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        tap(nc.acceptButton);
        waitToast("Order Picked Up");
        tap(nc.collectMoneyButton);
        AlertDialog collect = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(collect.isShowing());
        // After pick-up, accepting the collect dialog completes the cash order.
        collect.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("completed", () -> "Completed".equals(backend.where("Order", "OrderId", "1003").get(0).get("ItemState")));
        waitToast("Order Completed");
    }

    @Test
    public void stepCirclesCompleteOnlyAPickedUpOrder() {
        NotificationsClass done = loaded("1004", "No", "Completed", "Veggie Burrito");
        // The step circles refuse to complete an order twice or to move a confirmed or completed
        // order back to received.
        tap(done.stepThreeButton);
        assertEquals("Already Order Completed ", ShadowToast.getTextOfLatestToast());
        tap(done.stepOneButton);
        assertEquals("You can not change the Confirmed/Completed Order to Received state", ShadowToast.getTextOfLatestToast());
        NotificationsClass nc = loaded("2001", "Yes", "Confirmed", "7 Pine Rd");
        // A confirmed order must be picked up before the third circle will complete it.
        tap(nc.stepThreeButton);
        assertEquals("Please Picked-Up the order to Complete", ShadowToast.getTextOfLatestToast());
        tap(nc.acceptButton);
        waitToast("Order Picked Up");
        tap(nc.stepThreeButton);
        // Once picked up, the third circle asks first and completes the order on yes.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you like to make Complete this Order?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("completed", () -> "Completed".equals(backend.where("Order", "OrderId", "2001").get(0).get("ItemState")));
    }
}
