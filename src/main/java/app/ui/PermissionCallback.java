/*
 * A Dexter single-permission listener for NotificationsClass. On grant, it marks a
 * location-settings check as pending and starts that check. On permanent denial, it opens the
 * app's page in system settings. An ordinary denial does nothing. When Dexter asks for a
 * rationale, the request simply continues.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import zenriMex.MunchEm.DeliverEm.NotificationsClass;

public class PermissionCallback implements PermissionListener {
    public final NotificationsClass notifications;

    public PermissionCallback(NotificationsClass notifications) {
        this.notifications = notifications;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        // The flag is set before the call, so checkLocationSettings already sees it as true.
        notifications.locationSettingsPending = true;
        notifications.checkLocationSettings();

    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        if (response.isPermanentlyDenied()) {
            // open the app's details page in the system settings
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", "zenriMex.MunchEm.DeliverEm", null));
            // NEW_TASK lets the settings screen open as its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notifications.startActivity(intent);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // Continuing without any explanation lets Dexter go straight on to the system permission
        // prompt.
        token.continuePermissionRequest();
    }
}
