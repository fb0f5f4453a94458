/*
 * Drives the event-editing screen through Robolectric as a user would. open builds it from a
 * started Home with the EventId and UpdateEvent extras, pick sets a date field through the dialog
 * that field opens, and fill puts a complete event into the form. Each test then presses AddEvent
 * or a date field and checks the toasts, field errors and the rows the shared backend holds
 * afterwards. Saves finish after the click returns, so their results are awaited with waitFor
 * rather than read at once.
 */
package zenriMex.MunchEm.DeliverEm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zenriMex.MunchEm.activities.DeliverEm_Home;

/**
 * Events: a new one (locations ticked, dates and times from the pickers, weekly recurrence, a camera photo), one
 * with a required field left empty, an end not after the start, and an edit of a stored one (with a gallery photo). Nothing in the tree starts this screen (Home's
 * "Event" section, where it returns, has no screen); the tests open it from Home with the extras it reads
 * (EventId and UpdateEvent, "" for a new event).
 */
@RunWith(RobolectricTestRunner.class)
public class NewEventAddTest extends LoggedInAdmin {
    /**
     * Id of the location behind the first checkbox, "Taco Town-Downtown"; ticking that box must
     * produce an EventVenue row with this LocationId.
     */
    static final String DOWNTOWN = "33333333-3333-3333-3333-000000000001";

    /**
     * base64Image is static, so a photo kept by an earlier test could otherwise make a later
     * EventImage check pass with no photo taken.
     */
    @Before
    public void noPhotoYet() {
        NewEventAdd.base64Image = null;
    }

    /**
     * Home is started first so the event screen has the running app and a Home context behind it;
     * setup() takes the screen through create, start and resume before it is returned. A new event
     * passes "" for both extras, a stored one its id and "Update", as in open("1", "Update").
     */
    static NewEventAdd open(String eventId, String update) {
        DeliverEm_Home home = CategoryItemDisplayTest.startApp();
        Intent intent = new Intent(home, NewEventAdd.class).putExtra("EventId", eventId).putExtra("UpdateEvent", update);
        return Robolectric.buildActivity(NewEventAdd.class, intent).setup().get();
    }

    /** Picks a date and time in the dialog a date field opens. */
    static void pick(NewEventAdd screen, View field, int year, int month, int day, int hour, int minute) {
        // The click opens the date-and-time dialog, and the latest alert dialog is taken to be
        // that one, so no other dialog may open between the click and these lookups.
        field.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker1)).updateDate(year, month, day);
        ((TimePicker) dialog.findViewById(R.id.timePicker1)).setCurrentHour(hour);
        ((TimePicker) dialog.findViewById(R.id.timePicker1)).setCurrentMinute(minute);
        // Only this button writes the picked value into the field. DatePicker months count from 0,
        // so (2027, 0, 15, 19, 30) shows as "2027-01-15 07:30 PM".
        dialog.findViewById(R.id.setDateTime).performClick();
    }

    /**
     * Fills every field the save checks, with the end a day after the start (2027-01-15 19:30 to
     * 2027-01-16 23:00) so the date rule passes; hosts is a parameter so one test can leave that
     * field alone empty.
     */
    static void fill(NewEventAdd screen, String hosts) {
        screen.eventNameField.setText("Taco Fest");
        screen.eventAddressField.setText("100 Main St");
        pick(screen, screen.startDateTimeField, 2027, 0, 15, 19, 30);
        pick(screen, screen.endDateTimeField, 2027, 0, 16, 23, 0);
        screen.hostsField.setText(hosts);
        screen.descriptionField.setText("All the tacos");
    }

    @Test
    public void aNewWeeklyEventIsSavedWithItsLocationsTimesAndPhoto() throws Exception {
        NewEventAdd screen = open("", "");
        // Each location is offered as a checkbox labelled restaurant-area, and the first one is
        // the Downtown location ticked next.
        assertEquals(Arrays.asList("Taco Town-Downtown", "Pasta Place-Northside"), texts(screen.locationsLayout));
        screen.locationsLayout.getChildAt(0).performClick();
        fill(screen, "Ada Admin");
        assertEquals("2027-01-15 07:30 PM", screen.startDateTimeField.getText().toString());
        assertEquals("2027-01-16 11:00 PM", screen.endDateTimeField.getText().toString());

        // Turning recurrence on shows the occurrence spinner at once, while the weekday buttons
        // appear only later, hence the wait before Monday and Friday are pressed.
        screen.recurringToggle.performClick();
        assertEquals(View.VISIBLE, screen.occurrenceSpinner.getVisibility());
        waitFor("the weekly days", () -> screen.daysLayout.getVisibility() == View.VISIBLE);
        screen.mondayButton.performClick();
        screen.fridayButton.performClick();

        // A photo from the camera, which writes it to image.jpg on external storage.
        screen.uploadImageView.performClick();
        // The camera is started for a result, so the test takes that request and answers it
        // itself.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The 8×8 bitmap written to that file is what the screen loads once the result arrives.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "image.jpg"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data intent, so the screen has to find the photo through the file
        // alone; eventImageView becoming visible shows it did.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, screen.eventImageView.getVisibility());

        screen.findViewById(R.id.AddEvent).performClick();
        // The save reports through a toast once the backend has answered, so the toast's arrival
        // marks the end of the save.
        waitFor("the save", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Event Inserted", ShadowToast.getTextOfLatestToast());
        Map<String, String> fest = backend.first("Event", "EventName", "Taco Fest");
        // Expected in order: venue, start date, start time, end date, end time, organizer,
        // description, "1" for a recurring event and the logged-in admin as creator.
        assertEquals(Arrays.asList("100 Main St", "2027-01-15T07:30:00", "07:30 PM", "2027-01-16T11:00:00", "11:00 PM", "Ada Admin",
                "All the tacos", "1", LoggedInAdmin.ADMIN), Arrays.asList(fest.get("Venue"), fest.get("EventDate"),
                fest.get("EventTime"), fest.get("EventEndDate"), fest.get("EventEndTime"), fest.get("EventOrganizer"),
                fest.get("Description"), fest.get("RecurringEvent"), fest.get("CreatedUser")));
        assertFalse(fest.get("EventImage").isEmpty());
        // The one ticked location yields exactly one EventVenue row for the new event.
        assertEquals(1, backend.where("EventVenue", "EventId", fest.get("EventId"), "LocationId", DOWNTOWN).size());
        List<String> weeks = new ArrayList<>();
        // One recurrence row per pressed weekday, Monday before Friday, each of type Weekly and
        // dated with the start day 2027-01-15.
        for (Map<String, String> r : backend.where("EventRecurrence", "EventId", fest.get("EventId")))
            weeks.add(r.get("OccuranceType") + " " + r.get("OccuranceWeek") + " " + r.get("OccuranceDate"));
        assertEquals(Arrays.asList("Weekly Monday 2027-01-15", "Weekly Friday 2027-01-15"), weeks);

        // After saving, the screen returns to Home with MAIN set to "Event".
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeliverEm_Home.class.getName(), home.getComponent().getClassName());
        assertEquals("Event", home.getStringExtra("MAIN"));
    }

    @Test
    public void anEventWithARequiredFieldEmptyIsNotSent() {
        NewEventAdd screen = open("", "");
        fill(screen, "");
        screen.findViewById(R.id.AddEvent).performClick();
        // Only the empty hosts field gets an error, no toast appears and the Event table keeps its
        // one stored row, so nothing was sent.
        assertEquals("Enter Event Host(s)", screen.hostsField.getError().toString());
        assertNull(screen.eventNameField.getError());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(1, backend.table("Event").size());
    }

    @Test
    public void anEndDateNotAfterTheStartIsRefused() {
        NewEventAdd screen = open("", "");
        pick(screen, screen.startDateTimeField, 2027, 0, 15, 19, 30);
        // An end equal to the start is refused with one message; an earlier end, the 14th at
        // 23:00, with another, and the end field is left empty.
        pick(screen, screen.endDateTimeField, 2027, 0, 15, 19, 30);
        assertEquals("Event End Time should be greater than Event Start Time", ShadowToast.getTextOfLatestToast());
        pick(screen, screen.endDateTimeField, 2027, 0, 14, 23, 0);
        assertEquals("Event End Time should not less than Event Start Time", ShadowToast.getTextOfLatestToast());
        assertEquals("", screen.endDateTimeField.getText().toString());
    }

    @Test
    public void anEndLaterOnTheStartDayIsKept() {
        NewEventAdd screen = open("", "");
        pick(screen, screen.startDateTimeField, 2027, 0, 15, 19, 30);
        // A 23:00 end on the day of a 19:30 start is kept, so the comparison weighs the time and
        // not only the date.
        pick(screen, screen.endDateTimeField, 2027, 0, 15, 23, 0);
        assertEquals("2027-01-15 11:00 PM", screen.endDateTimeField.getText().toString());
    }

    @Test
    public void aStoredEventOpensWithItsDetailsAndIsUpdated() {
        // Event 1 is fetched after the screen opens, so the test waits until its name and both
        // location checkboxes are there.
        NewEventAdd screen = open("1", "Update");
        waitFor("the event", () -> "Salsa Night".equals(screen.eventNameField.getText().toString())
                && screen.locationsLayout.getChildCount() == 2);
        assertEquals("2026-12-24 06:00 PM", screen.startDateTimeField.getText().toString());
        assertEquals("2026-12-25 11:00 PM", screen.endDateTimeField.getText().toString());
        assertEquals("Ada Admin", screen.hostsField.getText().toString());
        // Only the first location is stored for event 1; ticking the second below makes two
        // EventVenue rows after the save.
        assertTrue(((CheckBox) screen.locationsLayout.getChildAt(0)).isChecked());
        assertFalse(((CheckBox) screen.locationsLayout.getChildAt(1)).isChecked());

        screen.locationsLayout.getChildAt(1).performClick();
        screen.hostsField.setText("Ada and Rita");
        // A photo picked from the gallery (the system's document picker).
        screen.findViewById(R.id.EventImageUplaodBtn).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The content resolver shadow hands the PNG bytes to whoever opens this URI, which lets
        // the screen read the picked photo.
        shadowOf(screen.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // The result carries the URI with read permission, the way a document picker returns it.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(photo).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        assertEquals(View.VISIBLE, screen.eventImageView.getVisibility());
        screen.findViewById(R.id.AddEvent).performClick();
        waitFor("the save", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Event Updated", ShadowToast.getTextOfLatestToast());
        Map<String, String> salsa = backend.first("Event", "EventId", "1");
        // Name and start date stay as stored, hosts take the new text, and RecurringEvent stays
        // "0" because recurrence was never turned on.
        assertEquals(Arrays.asList("Salsa Night", "Ada and Rita", "2026-12-24T06:00:00", "0"),
                Arrays.asList(salsa.get("EventName"), salsa.get("EventOrganizer"), salsa.get("EventDate"), salsa.get("RecurringEvent")));
        assertFalse(salsa.get("EventImage").isEmpty());
        assertEquals(2, backend.where("EventVenue", "EventId", "1").size());
        assertEquals("Event", shadowOf(screen).getNextStartedActivity().getStringExtra("MAIN"));
    }
}
