/*
 * Handles a dialog button click, such as the check-out dialog's NO, by cancelling that dialog.
 */
package app.deliver.handlers;

import android.content.DialogInterface;

import zenriMex.MunchEm.activities.DeliverEm_Home;

public class CancelDialogListener implements DialogInterface.OnClickListener
{
	public final DeliverEm_Home home;

	public CancelDialogListener(DeliverEm_Home home)
	{
		this.home = home;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
