/*
 * Handles a dialog button click, as for the check-out dialog's YES, by calling checkOutWithZones
 * on the home screen, whichever button id arrives.
 */
package app.deliver.handlers;

import android.content.DialogInterface;

import zenriMex.MunchEm.activities.DeliverEm_Home;

public class LogoutConfirmListener implements DialogInterface.OnClickListener
{
	public final DeliverEm_Home home;

	public LogoutConfirmListener(DeliverEm_Home home)
	{
		this.home = home;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.home.checkOutWithZones();
	}
}
