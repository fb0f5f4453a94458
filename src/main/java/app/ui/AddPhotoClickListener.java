package app.ui;

import android.app.AlertDialog;
import android.view.View;

import zenriMex.MunchEm.DeliverEm.DriverProfile;

/**
 * Opens a three-choice photo source dialog on the owning task's profile activity; the chosen index
 * is resolved by PhotoSourceListener against the same options array.
 */
public class AddPhotoClickListener implements View.OnClickListener {
    public final DriverProfile.LoadProfileTask owner;

    @Override
    public void onClick(View v) {
        DriverProfile o = owner.profile;
        final CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(o);
        builder.setTitle("Add Photo!");

        // The same array instance is passed so the listener's index lookup matches the labels
        // shown.
        builder.setItems(options, new PhotoSourceListener(o, options));
        builder.show();
    }

    public AddPhotoClickListener(DriverProfile.LoadProfileTask owner) {
        this.owner = owner;
    }
}
