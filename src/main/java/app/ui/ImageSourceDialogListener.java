/*
 * Handles a click in an image-source dialog by matching the chosen label in options against three
 * fixed strings. The camera label starts an image-capture activity, the library label opens a
 * chooser over the gallery pick action, and the cancel label dismisses the dialog. Results are
 * delivered to support under the request codes used here.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import zenriMex.MunchEm.DeliverEm.SupportClass;

public class ImageSourceDialogListener implements DialogInterface.OnClickListener {
    public final SupportClass support;
    public final CharSequence[] options;

    public ImageSourceDialogListener(SupportClass support, CharSequence[] options) {
        this.support = support;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        // item indexes options, so the array must match the one shown in the dialog. equals
        // compares against String literals, so labels must be Strings with this exact spelling and
        // case; any other label does nothing.
        if (options[item].equals("Take Photo")) {
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // Camera results arrive with RESULT_LOAD_IMAGE, while gallery picks use the literal
            // 2, so the result handler must tell them apart by those codes.
            support.startActivityForResult(intent,
                    this.support.RESULT_LOAD_IMAGE);

        } else if (options[item].equals("Choose from Library")) {
            Intent intent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Restricts the pick to image MIME types.
            intent.setType("image/*");
            this.support.startActivityForResult(
                    Intent.createChooser(intent, "Select File"), 2);
            System.out.println("select");
        } else if (options[item].equals("Cancel")) {
            dialog.dismiss();
        }
    }
}
