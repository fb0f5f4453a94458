/*
 * Handles the result of a single Dexter permission request for NotificationsClass. A grant marks
 * location settings as pending and starts the location-settings check. A permanent denial opens
 * the app's system settings page, an ordinary denial does nothing, and a due rationale just lets
 * the request continue.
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

public class OrderPermissionListener implements PermissionListener {
    public final NotificationsClass orderDetails;

    public OrderPermissionListener(NotificationsClass orderDetails) {
        this.orderDetails = orderDetails;
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        if (response.isPermanentlyDenied()) {
            // Open the app's system settings page so the user can grant the permission
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // The package string must match the installed app's package id, or the settings page
            // opens for another app or fails to resolve.
            intent.setData(Uri.fromParts("package", "zenriMex.MunchEm.DeliverEm", null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            orderDetails.startActivity(intent);
        }
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        // The flag is set before the check is called, so it already reads TRUE when
        // checkLocationSettings runs.
        orderDetails.locationSettingsPending = Boolean.TRUE;
        orderDetails.checkLocationSettings();
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // No rationale is shown; continuing lets the request go ahead straight away.
        token.continuePermissionRequest();
    }
}
