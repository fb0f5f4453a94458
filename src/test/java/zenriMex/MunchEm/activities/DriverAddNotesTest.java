/*
 * Checks the order-notes screen reached from a loaded order screen. The openNotes helper loads an
 * order through NotificationsClassTest.loaded, taps its pickupButton, follows to the started
 * DriverAddNotes and waits until its list has an adapter. The tests then check the header text,
 * the listed note, adding a note and refusing blank input. Each test compares the screen against
 * the backend's Note rows for its order.
 */
package zenriMex.MunchEm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zenriMex.MunchEm.DeliverEm.LoggedInDriver;
import zenriMex.MunchEm.DeliverEm.NotificationsClass;
import zenriMex.MunchEm.DeliverEm.NotificationsClassTest;
import zenriMex.MunchEm.DeliverEm.R;

/** An order's notes, opened from the order-details screen's Add Note button. */
@RunWith(RobolectricTestRunner.class)
public class DriverAddNotesTest extends LoggedInDriver {

    /**
     * The order is loaded in state "Confirmed" with the manual flag and the last value passed
     * through as given. The wait keeps the assertions from reading the list before it is filled.
     */
    DriverAddNotes openNotes(String orderId, String manual, String shows) {
        NotificationsClass nc = NotificationsClassTest.loaded(orderId, manual, "Confirmed", shows);
        NotificationsClassTest.tap(nc.pickupButton);
        DriverAddNotes notes = next(nc, DriverAddNotes.class);
        waitFor("notes listed", () -> notes.notesList.getAdapter() != null);
        return notes;
    }

    @Test
    public void listsTheOrdersNotesAndAddsANewOneOnTop() {
        DriverAddNotes notes = openNotes("1002", "No", "Beef Taco");
        assertEquals("OrderId: 1002", notes.headerView.getText().toString());
        // The listed texts are the failure message, so a miss shows what the list held.
        assertTrue(texts(notes.notesList).toString(), texts(notes.notesList).contains("Customer asked for extra salsa"));
        notes.notesInput.setText("Gate code 1234");
        // Idling the main looper for three seconds lets delayed main-thread tasks run before the
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        notes.sendButton.performClick();
        // Two is the one existing note plus the new one.
        waitFor("note added", () -> notes.notesAdapter.getItemCount() == 2);
        // The backend appends the note as its second row, while the list shows it first.
        assertEquals("Gate code 1234", backend.where("Note", "OrderId", "1002").get(1).get("Note"));
        // Nothing is laid out under Robolectric until measured and laid out, so getChildAt(0)
        // would otherwise have no row to return.
        notes.notesList.measure(0, 0);
        notes.notesList.layout(0, 0, 480, 800);
        assertEquals("Gate code 1234", texts(notes.notesList.getChildAt(0)).stream().filter(t -> t.startsWith("Gate")).findFirst().orElse(""));
        // Sending clears the input.
        assertEquals("", notes.notesInput.getText().toString());
    }

    @Test
    public void emptyNoteIsRefused() {
        DriverAddNotes notes = openNotes("2001", "Yes", "7 Pine Rd");
        assertEquals("ManualOrder: 2001", notes.headerView.getText().toString());
        // Spaces alone count as an empty note.
        notes.notesInput.setText("   ");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        notes.sendButton.performClick();
        assertEquals("Please enter note.", ShadowToast.getTextOfLatestToast());
        // Only the order's existing note remains in the backend.
        assertEquals(1, backend.where("Note", "OrderId", "2001").size());
    }
}
