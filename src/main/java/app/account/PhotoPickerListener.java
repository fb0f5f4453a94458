/*
 * Acts on a dialog choice by its label text. "Take Photo" and "Choose from Library" call the
 * host's imagePicker with 1, "Cancel" dismisses the dialog, and any other label does nothing.
 */
package app.account;

import android.content.DialogInterface;

public class PhotoPickerListener implements DialogInterface.OnClickListener {
	public final SupportFragment host;
	public final CharSequence[] choices;

	public PhotoPickerListener(SupportFragment f, CharSequence[] c)
	{
		host = f;
		choices = c;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int item) {
		if (choices[item].equals("Take Photo")) {
			
			host.imagePicker.takePhoto(1);
			
			}
		else if (choices[item].equals("Choose from Library")) {
			
			host.imagePicker.chooseFromGallery(1);
			}
		else if (choices[item].equals("Cancel")) {
			dialog.dismiss();
		}
	}
	
}
