/*
 * Acts on the choice made in the driver profile's photo source dialog: it opens the camera or the
 * gallery through profile.photoPicker, or just closes the dialog.
 */
package app.ui;

import android.content.DialogInterface;

import zenriMex.MunchEm.DeliverEm.DriverProfile;

public class PhotoSourceListener implements DialogInterface.OnClickListener {
    public final DriverProfile profile;
    public final CharSequence[] options;

    public PhotoSourceListener(DriverProfile profile, CharSequence[] options) {
        this.profile = profile;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {

        // Matching is by exact text, so options must hold these labels verbatim; any other label
        // makes this handler do nothing.
        if (options[item].equals("Take Photo")) {
            dialog.dismiss();
            profile.photoPicker.openCamera(1);
        } else if (options[item].equals("Choose from Library")) {
            dialog.dismiss();
            profile.photoPicker.openGallery(1);
        } else if (options[item].equals("Cancel")) {
            dialog.dismiss();
        }

    }
}
