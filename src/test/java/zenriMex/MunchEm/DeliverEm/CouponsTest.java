/*
 * Exercises an admin's coupon and special-offer screens against the local backend and checks the
 * rows saved in its Coupon table. Home is opened on the Coupons or Special Offers section. The
 * helpers at the end act as the user does: restaurants waits until a restaurant spinner is usable,
 * pick selects a spinner row and runs the main looper, date fills a date field through its picker,
 * and create taps Add/Update and reads the resulting toast. A restaurant must be picked before its
 * locations can be, because picking it loads the location spinner. The tests depend on seeded
 * rows, among them coupon Id "1", Taco Tuesday at Downtown, and one special offer there.
 */
package zenriMex.MunchEm.DeliverEm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.account.CouponsFragment;
import backend.Backend;
import zenriMex.MunchEm.activities.DeliverEm_Home;

/**
 * An admin's coupons and special offers, opened through Home's MAIN extra: the Coupons screen's two buttons, a
 * coupon added (and the checks before it), coupons viewed by location, edited and deleted, and the special offers of
 * each location (the Special Offers section and the SpecialOffers screen).
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest extends LoggedInAdmin {
    /**
     * Id of the Taco Town Downtown location; a saved or edited coupon must carry it as LocationId.
     */
    static final String DOWNTOWN = "33333333-3333-3333-3333-000000000001";

    @Test
    public void couponsScreenOpensAddCouponAndViewCoupons() {
        DeliverEm_Home home = home("Coupons");
        assertEquals("Coupons", ((TextView) home.findViewById(R.id.Title)).getText().toString());
        home.findViewById(R.id.addCoupon).performClick();
        AddCoupons add = next(home, AddCoupons.class);
        // The same AddCoupons screen reads "Update Coupon" when opened from a coupon's edit
        // button.
        assertEquals("Add Coupon", add.btn_create.getText().toString());
        // the admin's restaurants, by the admin's role
        assertEquals(Arrays.asList("-Select Restaurant-", "Taco Town", "Pasta Place"), restaurants(add.appSpinner));

        home.findViewById(R.id.viewCoupon).performClick();
        ViewCoupon view = next(home, ViewCoupon.class);
        assertEquals(Arrays.asList("-Select Restaurant-", "Taco Town", "Pasta Place"), restaurants(view.appSpinner));
    }

    @Test
    public void addCouponKeepsItForTheChosenLocationAndReturnsHome() throws Exception {
        AddCoupons add = addCoupon();
        // Picking before the spinner has its adapter and listener would not reach the screen, so
        // this waits first.
        restaurants(add.appSpinner);
        pick(add.appSpinner, 1);
        // Picking a restaurant loads its locations in the background; selectedLocationName
        // becoming "All" is waited on as the sign they have arrived.
        waitFor("the restaurant's locations", () -> "All".equals(add.selectedLocationName));
        assertEquals(Arrays.asList("-Select Location-", "All", "Taco Town-Downtown"), names(add.locationSpinner));
        // Position 2 is Taco Town-Downtown; position 0 is the placeholder and position 1 is "All".
        pick(add.locationSpinner, 2);
        waitFor("the location", () -> DOWNTOWN.equals(add.locationId));
        add.Title.setText("Holiday Special");
        add.Description.setText("20% off all mains");
        // Months are zero-based, as DatePickerDialog takes them: month 0 with day 1 is saved as
        // "2030-01-01".
        date(add, add.FromDate, 2030, 0, 1);
        date(add, add.ToDate, 2030, 0, 31);
        // Discount type position 2 is saved as "% Discount".
        pick(add.discountType_spinner, 2);
        add.discountt.setText("20");
        add.MaxAmount.setText("8");
        // The screen generates a six-character code, and it must be saved unchanged.
        String code = add.codee.getText().toString();
        assertEquals(6, code.length());

        // With the server out of reach nothing is saved, and the screen says so.
        int port = java.net.URI.create(System.getProperty(app.network.ServiceUrl.PROPERTY)).getPort();
        backend.stop();
        add.btn_create.performClick();
        waitFor("the failure", () -> "Coupon not Saved. Please try again".equals(ShadowToast.getTextOfLatestToast()));
        // A failed save starts no screen, so the form stays open for a retry.
        assertNull(shadowOf(add).getNextStartedActivity());
        backend.start(port);

        // The same filled form is sent again once the backend is back.
        add.btn_create.performClick();
        waitFor("the saved message", () -> "Successfully Inserted".equals(ShadowToast.getTextOfLatestToast()));
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(DeliverEm_Home.class.getName(), next.getComponent().getClassName());
        Map<String, String> kept = backend.first("Coupon", "Title", "Holiday Special");
        assertEquals(DOWNTOWN, kept.get("LocationId"));
        assertEquals(code, kept.get("code"));
        assertEquals("% Discount", kept.get("DiscountType"));
        assertEquals("2030-01-01", kept.get("FromDate"));
        assertEquals("2030-01-31", kept.get("ToDate"));
        // No times were entered, so the coupon is saved for the whole day, from 12:00 AM to 11:59
        // PM.
        assertEquals("12:00 AM", kept.get("FromTime"));
        assertEquals("11:59 PM", kept.get("ToTime"));
        assertEquals(ADMIN, kept.get("CreatedBy"));
        assertEquals("Coupon", kept.get("Type"));
    }

    @Test
    public void addCouponAsksForEachMissingFieldInTurnAndSavesNothing() {
        AddCoupons add = addCoupon();
        restaurants(add.appSpinner);
        // Each create call checks one message; the screen validates fields in this exact order and
        // stops at the first one missing.
        create(add, "Please Select Restaurant.");
        pick(add.appSpinner, 1);
        waitFor("the restaurant's locations", () -> "All".equals(add.selectedLocationName));
        // Re-selecting the placeholder row counts as no location chosen.
        pick(add.locationSpinner, 0);
        create(add, "Please Select Location.");
        pick(add.locationSpinner, 1);
        create(add, "Please Enter Coupon Title.");
        add.Title.setText("Holiday Special");
        create(add, "Please Enter Coupon Description.");
        add.Description.setText("20% off all mains");
        create(add, "Please Enter Coupon From Date.");
        date(add, add.FromDate, 2030, 0, 1);
        create(add, "Please Enter Coupon To Date.");
        date(add, add.ToDate, 2030, 0, 31);
        create(add, "Please Select Discount Type.");
        pick(add.discountType_spinner, 1);
        create(add, "Please Enter Coupon Discount.");
        add.discountt.setText("5");
        create(add, "Please Enter Coupon MaxAmount.");
        // None of the refusals may start a screen or write a coupon.
        assertNull(shadowOf(add).getNextStartedActivity());
        assertTrue(backend.where("Coupon", "Title", "Holiday Special").isEmpty());
    }

    @Test
    public void aPhotoPickedFromDownloadsLeavesAddCouponOpen() {
        AddCoupons add = addCoupon();
        restaurants(add.appSpinner);
        add.btn_upload.performClick();
        // The upload button asks for a document to be picked, and its result comes back through
        // onActivityResult.
        ShadowActivity.IntentForResult gallery = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.intent.getAction());
        // a file in Downloads: its document id has no colon, and the media store has no row for it
        RoboCursor noRow = new RoboCursor();
        noRow.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        noRow.setResults(new Object[0][]);
        shadowOf(add.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, noRow);
        // A Downloads document whose id has no colon, so it is not a media-store reference.
        Uri photo = DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "22");
        shadowOf(add).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(photo).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        // Resolving a file that has no media row must leave the form open.
        assertFalse(add.isFinishing());
    }

    @Test
    public void viewCouponsShowsALocationsCouponsOrNoCoupons() {
        ViewCoupon view = viewCoupons();
        // In ViewCoupon, picking restaurant 1 loads its only location, Downtown, and that
        // location's coupons without a separate location pick.
        pick(view.appSpinner, 1);
        ListView list = view.couponsListView;
        waitFor("Downtown's coupons", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("-Select Location-", "Taco Town-Downtown"), names(view.locationSpinner));
        List<String> row = texts(row(list, 0));
        // the location's coupon, not its special offer
        assertTrue(row.toString(), row.containsAll(Arrays.asList("Taco Tuesday", "Two tacos for one", "TACO10", "01/12/2026", "31/01/2027 11:59 PM")));
        assertEquals(View.GONE, view.noCouponsView.getVisibility());

        // a location without coupons
        pick(view.appSpinner, 2);
        // A count of 0 is checked together with the message, so a list still showing the earlier
        // rows does not pass.
        waitFor("Northside's coupons", () -> view.noCouponsView.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 0);
        assertEquals(Arrays.asList("-Select Location-", "Pasta Place-Northside"), names(view.locationSpinner));
        assertEquals("No coupons", view.noCouponsView.getText().toString());
    }

    @Test
    public void editCouponOpensItFilledAndKeepsTheChanges() {
        ViewCoupon view = viewCoupons();
        pick(view.appSpinner, 1);
        waitFor("Downtown's coupons", () -> view.couponsListView.getAdapter() != null && view.couponsListView.getAdapter().getCount() == 1);
        row(view.couponsListView, 0).findViewById(R.id.edit_coupon).performClick();
        AddCoupons edit = next(view, AddCoupons.class);
        // The edit form loads the coupon's location in the background before it fills its
        // spinners.
        waitFor("the coupon's location", () -> DOWNTOWN.equals(edit.locationId));
        assertEquals("Update Coupon", edit.btn_create.getText().toString());
        assertEquals("Taco Tuesday", edit.Title.getText().toString());
        assertEquals("5.00", edit.MaxAmount.getText().toString());
        assertEquals("2026-12-01", edit.FromDate.getText().toString());
        assertEquals("2027-01-31", edit.ToDate.getText().toString());
        assertEquals("TACO10", edit.codee.getText().toString());
        // Restaurant and discount-type spinners are restored from the coupon: Taco Town at 1, "%
        // Discount" at 2.
        assertEquals(1, edit.appSpinner.getSelectedItemPosition());
        assertEquals(2, edit.discountType_spinner.getSelectedItemPosition());

        edit.Title.setText("Taco Tuesday XL");
        edit.MaxAmount.setText("6.50");
        edit.btn_create.performClick();
        // The update runs in the background, so this waits until both changed fields are in the
        // backend row.
        waitFor("the change kept", () -> "Taco Tuesday XL".equals(backend.first("Coupon", "Id", "1").get("Title"))
                && "6.50".equals(backend.first("Coupon", "Id", "1").get("MaxAmount")));
        Map<String, String> kept = backend.first("Coupon", "Id", "1");
        assertEquals("6.50", kept.get("MaxAmount"));
        // Fields that were not edited must survive the update.
        assertEquals("% Discount", kept.get("DiscountType"));
        assertEquals("TACO10", kept.get("code"));
    }

    @Test
    public void deleteCouponRemovesItOrSaysItWasNotDeleted() {
        // A second Downtown coupon is added, so one row is left after the first is deleted.
        backend.table("Coupon").add(Backend.record("Id", "3", "LocationId", DOWNTOWN, "Type", "Coupon", "Title", "Lunch Deal",
                "Description", "Soda free", "Discount", "2", "DiscountType", "$ Amount", "MaxAmount", "2.00", "code", "LUNCH",
                "FromDate", "2026-12-01", "ToDate", "2027-01-31", "FromTime", "11:00 AM", "ToTime", "02:00 PM", "CouponImageUrl", ""));
        ViewCoupon view = viewCoupons();
        pick(view.appSpinner, 1);
        ListView list = view.couponsListView;
        waitFor("Downtown's coupons", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        row(list, 0).findViewById(R.id.delete_coupon).performClick();
        // Deletion is checked straight after the click without waitFor, so it completes within
        // performClick.
        assertEquals("Coupon Deleted", ShadowToast.getTextOfLatestToast());
        assertNull(backend.first("Coupon", "Id", "1"));
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(row(list, 0)).contains("Lunch Deal"));

        // already gone from the server (deleted elsewhere): the row stays
        backend.table("Coupon").removeIf(r -> r.get("Id").equals("3"));
        row(list, 0).findViewById(R.id.delete_coupon).performClick();
        assertEquals("Event not Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void specialOffersSectionShowsEachLocationsOffersOrNoSpecialOffers() {
        DeliverEm_Home home = home("Special Offers");
        // For the Special Offers section, Home's frame holds a CouponsFragment.
        CouponsFragment offers = (CouponsFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame);
        ListView list = offers.couponsListView;
        // Downtown's offers load without any pick, so the first location must be chosen by the
        // fragment itself.
        waitFor("Downtown's offers", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // This spinner lists bare location names, unlike ViewCoupon's "Restaurant-Location" rows.
        assertEquals(Arrays.asList("-Select Location-", "Downtown", "Northside"), names(offers.locationSpinner));
        List<String> row = texts(row(list, 0));
        assertTrue(row.toString(), row.containsAll(Arrays.asList("Free Delivery Weekend", "off : 15%", "WEEKEND")));

        pick(offers.locationSpinner, 2);
        waitFor("Northside's offers", () -> offers.noCouponsView.getVisibility() == View.VISIBLE);
        assertEquals("No Special Offers", offers.noCouponsView.getText().toString());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void specialOffersScreenShowsTheOffersAndGoesBackHome() {
        // SpecialOffers is opened directly, with the admin's id and role as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialOffers.class).putExtra("UserId", ADMIN)
                .putExtra("UserNewRoleName", "RestaurantAdmin");
        SpecialOffers offers = Robolectric.buildActivity(SpecialOffers.class, intent).setup().get();
        ListView list = offers.couponsListView;
        waitFor("Downtown's offers", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(texts(row(list, 0)).contains("Free Delivery Weekend"));
        pick(offers.locationSpinner, 2);
        waitFor("Northside's offers", () -> offers.noCouponsText.getVisibility() == View.VISIBLE);
        assertEquals("No Special Offers", offers.noCouponsText.getText().toString());

        // The screen's back button starts Home explicitly.
        offers.findViewById(R.id.tbackbtn).performClick();
        assertEquals(DeliverEm_Home.class.getName(), shadowOf(offers).getNextStartedActivity().getComponent().getClassName());
    }

    // --- the user's steps

    AddCoupons addCoupon() {
        DeliverEm_Home home = home("Coupons");
        home.findViewById(R.id.addCoupon).performClick();
        return next(home, AddCoupons.class);
    }

    ViewCoupon viewCoupons() {
        DeliverEm_Home home = home("Coupons");
        home.findViewById(R.id.viewCoupon).performClick();
        ViewCoupon view = next(home, ViewCoupon.class);
        restaurants(view.appSpinner);
        return view;
    }

    /** Taps Add/Update and checks the message shown. */
    static void create(AddCoupons add, String message) {
        // Resetting ensures a toast left over from an earlier tap cannot match the expected
        // message.
        ShadowToast.reset();
        add.btn_create.performClick();
        // Running the main looper lets the posted toast appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Picks a date in the field's date picker. */
    static void date(Activity screen, TextView field, int year, int month, int day) {
        // Clicking the field opens a DatePickerDialog; the positive button passes the chosen date
        // to the screen, and the second idle lets the field update.
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a spinner row as the user does and lets the screen react. */
    static void pick(Spinner spinner, int position) {
        // Spinner selection reaches the listener through the main looper, so idling lets the
        // screen handle the pick before the next step.
        spinner.setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a restaurant spinner to be filled and returns its rows. */
    static List<String> restaurants(Spinner spinner) {
        // The listener is awaited as well as the adapter, because a pick made before it is set
        // would go unhandled.
        waitFor("the restaurants", () -> spinner.getAdapter() != null && spinner.getOnItemSelectedListener() != null);
        return names(spinner);
    }

    /** The names a spinner offers. */
    static List<String> names(Spinner spinner) {
        List<String> out = new ArrayList<>();
        Adapter a = spinner.getAdapter();
        for (int i = 0; i < a.getCount(); i++)
            out.add(((TextView) a.getView(i, null, spinner).findViewById(R.id.name)).getText().toString());
        return out;
    }

    /** A row of a list, as the list shows it. */
    static View row(ListView list, int position) {
        // A freshly inflated row with the adapter's current data, as in the category tests.
        return list.getAdapter().getView(position, null, list);
    }
}
