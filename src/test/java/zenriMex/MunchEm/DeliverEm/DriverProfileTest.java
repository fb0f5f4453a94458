/*
 * Checks two profile screens end to end against the backend. The driver's profile is opened from
 * the account fragment. An invalid email is refused without changing the record, and a camera
 * photo is supplied through a faked activity result. The save is then checked as split first and
 * last names, the new email and an uploaded image file. The admin case reaches home through the
 * launcher, opens UserProfile with the admin's UserId, and saves a changed last name.
 */
package zenriMex.MunchEm.DeliverEm;

import static app.account.AccountFragmentTest.DRIVER;
import static app.account.AccountFragmentTest.account;
import static app.account.AccountFragmentTest.open;
import static app.account.AccountFragmentTest.storedDriverLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.account.AccountFragmentTest;
import zenriMex.MunchEm.activities.DeliverEm_Home;


/** My Account → Profile: the profile loads, a photo from the camera, the checks, and the save as first and last name. */
@RunWith(RobolectricTestRunner.class)
public class DriverProfileTest extends BackendTest {

    @Test
    public void profileLoadsAndSavesWithANewPhoto() throws Exception {
        storedDriverLogin();
        DriverProfile profile = open(account(), R.id.profile, DriverProfile.class);
        // The fields fill only after the load returns, so the test waits on the name before
        // reading email and phone.
        waitFor("the profile", () -> profile.nameField.getText().toString().equals("Dan Driver"));
        assertEquals("driver@deliverem.test", profile.emailField.getText().toString());
        assertEquals("5551230001", profile.phoneField.getText().toString());

        profile.emailField.setText("dan.driver");
        profile.saveButton.performClick();
        // The bad email is flagged on the field, and the next line shows the stored email was left
        // unchanged.
        assertEquals("Enter Valid Emailid", profile.emailField.getError().toString());
        assertEquals("driver@deliverem.test", backend.first("User", "UserId", DRIVER).get("UserEmail"));

        // CAMERA is granted first, so picking the chooser's first item starts the capture intent
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        profile.photoView.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The result's "data" extra carries an 8×8 bitmap. This is the image the later save
        // uploads, as the file check at the end shows.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

        profile.nameField.setText("Daniel De Driver");
        profile.emailField.setText("daniel@deliverem.test");
        profile.saveButton.performClick();
        waitFor("the save", () -> "Your profile has been updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> user = backend.first("User", "UserId", DRIVER);
        // The full name is split at its first space: the first word becomes FirstName and the
        // rest, spaces included, becomes LastName.
        assertEquals("Daniel", user.get("FirstName"));
        assertEquals("De Driver", user.get("LastName"));
        assertEquals("daniel@deliverem.test", user.get("UserEmail"));
        // The photo is stored as profile-<user id>.png, and the record's image URL ends with that
        // file's path.
        assertTrue(user.get("UserImageUrl").endsWith("/Files/profile-" + DRIVER + ".png"));
        assertTrue(backend.files.get("profile-" + DRIVER + ".png").length > 0);
    }

    @Test
    public void anAdminsProfileOpenedByItsUserIdLoadsAndSaves() {
        AccountFragmentTest.storedLogin(AccountFragmentTest.ADMIN, "Ada Admin", "admin@deliverem.test", "RestaurantAdmin", false, false);
        // Starts the app through the launcher as the admin and reaches home before the profile is
        // opened.
        next(Robolectric.buildActivity(DeliverEmMain.class).setup().get(), DeliverEm_Home.class);
        UserProfile profile = AdminClockInTest.open(UserProfile.class, "UserId", AccountFragmentTest.ADMIN);
        // The name view shows a title prefix before the first and last name, not the raw fields.
        assertEquals("Ms. Ada Admin", profile.nameView.getText().toString());
        assertEquals("5551230002", profile.phoneField.getText().toString());
        assertEquals("5 Congress Ave", profile.addressLine1Field.getText().toString());

        // Only the last name changes, and the saved record is checked for it alone.
        profile.lastNameField.setText("Adminova");
        profile.saveButton.performClick();
        waitFor("the save", () -> "Your profile has been updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Adminova", backend.first("User", "UserId", AccountFragmentTest.ADMIN).get("LastName"));
    }
}
