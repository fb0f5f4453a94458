/*
 * Robolectric tests of the Support form opened from the driver's drawer, with a driver login
 * stored before each test. form() waits for the restaurant list and fills the contact fields, and
 * pick() chooses a request type. Each test then submits the form and checks the toast shown and
 * the SupportRequest records the backend keeps.
 */
package app.account;

import static app.account.AccountFragmentTest.drawer;
import static app.account.AccountFragmentTest.storedDriverLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.network.ServiceUrl;
import zenriMex.MunchEm.DeliverEm.BackendTest;
import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.activities.DeliverEm_Home;

/** The drawer's Support: the form's checks, a request of type Other with a screenshot, and what the backend keeps. */
@RunWith(RobolectricTestRunner.class)
public class SupportFragmentTest extends BackendTest {

    @Before
    public void driver() throws Exception {
        storedDriverLogin();
    }

    /** The support form, its restaurants loaded, filled in with valid contact details. */
    SupportFragment form(String phone) {
        DeliverEm_Home home = drawer("Support");
        // The fragment is looked up by the tag it was added under, so the test can read and set
        // its fields directly.
        SupportFragment support = (SupportFragment) home.getSupportFragmentManager().findFragmentByTag("Support");
        // Waiting for the first restaurant's name makes sure the restaurants have loaded before
        // the fields are filled.
        waitFor("the restaurants", () -> "Taco Town-Downtown".equals(support.restaurantName));
        support.nameField.setText("Dan Driver");
        support.emailField.setText("driver@deliverem.test");
        support.phoneField.setText(phone);
        support.feedbackField.setText("The map does not load.");
        return support;
    }

    static void pick(SupportFragment support, int requestType) {
        ((Spinner) support.getView().findViewById(R.id.requesttype_spinner)).setSelection(requestType, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void aRequestMissingItsTypeOrAFullPhoneNumberIsNotSent() {
        SupportFragment support = form("5551230001");
        // No type has been chosen yet, so the first submit is refused with a toast.
        support.getView().findViewById(R.id.Submit).performClick();
        assertEquals("Please Select Request Type.", ShadowToast.getTextOfLatestToast());

        pick(support, 2);
        support.phoneField.setText("555123");
        support.getView().findViewById(R.id.Submit).performClick();
        // A six-digit phone number sets the field's right-hand error icon instead of showing a
        // toast, so the toast count below stays at one and nothing reaches the backend.
        assertNotNull(support.phoneField.getCompoundDrawables()[2]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(backend.table("SupportRequest").isEmpty());
    }

    @Test
    public void withTheBackendDownRetryOffersToSendAgain() throws Exception {
        SupportFragment support = form("5551230001");
        pick(support, 3);
        // The port is read from the service URL before the backend stops, so the backend can be
        // restarted where the app still sends its calls.
        int port = java.net.URI.create(System.getProperty(ServiceUrl.PROPERTY)).getPort();
        backend.stop();
        support.getView().findViewById(R.id.Submit).performClick();
        waitFor("the retry dialog", () -> support.dialog != null && support.dialog.isShowing());
        // With the backend stopped, the form shows the same retry dialog as when there is no
        // connection.
        assertTrue(texts(support.dialog.getWindow().getDecorView()).contains("No internet! Please try again."));
        backend.start(port);
        support.dialog.findViewById(R.id.retry).performClick();
        waitFor("the reply", () -> "Thanks for taking the time to help us to improve!".equals(ShadowToast.getTextOfLatestToast()));
        // Request type 3 is sent as "Support" in the task description.
        assertTrue(backend.first("SupportRequest").get("TaskDescription").contains("Request Type: Support"));
    }

    @Test
    public void anOtherRequestEditedAfterARefusalIsSentWithTheEditedText() {
        SupportFragment support = form("5551230001");
        // Type 6 shows a free-text field whose text is sent in place of the type's name.
        pick(support, 6);
        support.otherField.setText("Payout");
        support.restaurantSpinner.setSelection(0, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        support.getView().findViewById(R.id.Submit).performClick();
        // Restaurant 0 is refused, so nothing is sent yet.
        assertEquals("Please Select Restaurant", ShadowToast.getTextOfLatestToast());

        support.otherField.setText("Payout question");
        support.restaurantSpinner.setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        support.getView().findViewById(R.id.Submit).performClick();
        waitFor("the reply", () -> "Thanks for taking the time to help us to improve!".equals(ShadowToast.getTextOfLatestToast()));
        String sent = backend.first("SupportRequest").get("TaskDescription");
        // The request carries the text as it was edited after the refusal, followed by the <br>
        // separator.
        assertTrue(sent, sent.contains("Request Type: Payout question<br>"));
    }

    @Test
    public void anOtherRequestWithAScreenshotIsSentAndHomeOpens() {
        SupportFragment support = form("5551230001");
        pick(support, 6);
        assertEquals(View.VISIBLE, support.otherField.getVisibility());
        support.otherField.setText("Payout question");

        // With the camera permission granted, the first chooser item starts an activity for a
        // result, and the test answers it with an 8 by 8 bitmap in the data extra.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        support.getView().findViewById(R.id.Screenshot).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        DeliverEm_Home home = (DeliverEm_Home) support.getActivity();
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // The returned bitmap shows in the preview.
        assertEquals(View.VISIBLE, support.previewImage.getVisibility());

        support.getView().findViewById(R.id.Submit).performClick();
        waitFor("the reply", () -> "Thanks for taking the time to help us to improve!".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send starts the home screen again.
        assertEquals(DeliverEm_Home.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Map<String, String> request = backend.first("SupportRequest");
        assertTrue(request.get("TaskDescription"), request.get("TaskDescription").contains("Request Type: Payout question<br>Restaurant Name: Taco Town-Downtown"));
        // The screenshot is stored with a name that begins with support and with non-empty
        // content.
        assertTrue(request.get("AttachmentName").startsWith("support"));
        assertTrue(request.get("Attachment").length() > 0);
    }
}
