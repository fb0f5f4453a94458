/*
 * Picks the fragment for the home screen's currentTag and swaps it into the frame container.
 * NavigationListener sets currentTag and posts this runnable to the home handler. run hides the
 * floating action button, maps the tag to a fragment, and commits a replace transaction tagged
 * with that tag. Check-in and Check-out branch on the role name. A driver checking out also starts
 * a zone list request, whose results fill home.zones, and sees a confirmation dialog whose YES
 * calls checkOutWithZones.
 */
package app.deliver.handlers;

import android.app.AlertDialog;
import android.view.View;

import app.account.AboutFragment;
import app.account.AccountFragment;
import app.account.ClockInFragment;
import app.account.CouponsFragment;
import app.account.CouponsMenuFragment;
import app.account.BlankFragment;
import app.account.DeliveryAreaFragment;
import app.account.HelpFragment;
import app.account.ManualOrdersFragment;
import app.account.OrdersFragment;
import app.account.SupportFragment;
import app.account.TrackDriversFragment;

import zenriMex.MunchEm.DeliverEm.AppController;
import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.activities.DeliverEm_Home;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.util.DebugLog;
import app.network.ServiceUrl;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import androidx.fragment.app.Fragment;

public class FragmentSwitcher implements Runnable
{
	public final DeliverEm_Home home;

	public FragmentSwitcher(DeliverEm_Home home)
	{
		this.home = home;
	}

	@Override
	public void run()
	{
		Fragment fragment;
		// The button is hidden on every switch, and no branch here shows it again.
		this.home.fab.setVisibility(View.GONE);

		PrintStream out = System.out;
		DebugLog.appendAndPrint(DebugLog.newBuilder("CURRENT_TAG "), this.home.currentTag, out);
		// Tags are matched case-insensitively. Any unmatched tag falls back to BlankFragment.
		if (this.home.currentTag.equalsIgnoreCase("Orders"))
		{
			OrdersFragment fragment1 = new OrdersFragment(this.home.fromOrderState);
			// Clearing after the hand-off means only this Orders fragment gets the saved state; a
			// later switch to Orders starts without it.
			this.home.fromOrderState = null;
			fragment = fragment1;
		}
		else if (this.home.currentTag.equalsIgnoreCase("Check-in"))
		{
			// This is a substring match, so any role name containing "Driver" gets the clock-in
			// screen and every other role gets the delivery area screen.
			if (DeliverEm_Home.newRoleName.contains("Driver"))
				fragment = new ClockInFragment();
			else
				fragment = new DeliveryAreaFragment();
		}
		else if (this.home.currentTag.equalsIgnoreCase("Check-out"))
		{
			if (DeliverEm_Home.newRoleName.contains("Driver"))
			{
				Calendar c = Calendar.getInstance();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				String formattedDate = df.format(c.getTime());
				// Today's date is formatted as yyyy-MM-dd first, then converted by toJsonDate into
				// the form the service body uses.
				String date = this.home.toJsonDate(formattedDate);
				String DriverId = DeliverEm_Home.userId;
				// Resetting zones before the request makes ZonesResponseListener append to an
				// empty list rather than to zones from an earlier check-out.
				this.home.zones = new ArrayList<>();
				try
				{
					String json = "{\"Action\":\"AvailableCheckInZones\",\"Date\":\"" + date + "\",\"DriverId\":\"" + DriverId + "\"}";
					JSONObject jsonObject = new JSONObject(json);
					System.out.println("Service DriverCheckInZonesList" + jsonObject);
					// The request runs asynchronously. ZonesResponseListener fills home.zones on
					// success and ZoneErrorToastListener toasts on failure, so zones may still be
					// empty when the dialog below appears.
					JsonObjectRequest p = new JsonObjectRequest(Request.Method.POST, ServiceUrl.of("https://api.backend.example/Services/DriverService.svc/json/DriverCheckInZonesList?APIKEY=YOUR_API_KEY"), jsonObject, new ZonesResponseListener(this.home), new ZoneErrorToastListener(this.home));
					AppController.getInstance().addToRequestQueue(p);
				}
				catch (Exception e)
				{
					// A failure to build the request is only printed; the dialog is still shown.
					e.printStackTrace();
				}
				// The dialog does not wait for the zone request. YES calls checkOutWithZones and
				// NO cancels the dialog.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.home);
				// set title
				alertDialogBuilder.setTitle("Confirm Check-out...");
				// set dialog message
				alertDialogBuilder
						.setMessage("Are you sure you want to Check Out?")
						.setPositiveButton("YES", new LogoutConfirmListener(this.home))
						.setNegativeButton("NO", new CancelDialogListener(this.home));
				// show it
				alertDialogBuilder.show();
				// ClockInFragment is shown behind the dialog whichever answer is given.
				fragment = new ClockInFragment();
			}
			else
			{
				// Roles without "Driver" get an empty screen for Check-out, with no request and no
				// dialog.
				fragment = new BlankFragment();
			}
		}
		else if (this.home.currentTag.equalsIgnoreCase("Manual Orders"))
		{
			fragment = new ManualOrdersFragment();
		}
		else if (this.home.currentTag.equalsIgnoreCase("My Account"))
		{
			fragment = new AccountFragment();
		}
		else if (this.home.currentTag.equalsIgnoreCase("Special Offers"))
		{
			fragment = new CouponsFragment();
		}
		else if (this.home.currentTag.equalsIgnoreCase("Coupons"))
		{
			fragment = new CouponsMenuFragment();
		}
		else if (this.home.currentTag.equalsIgnoreCase("Support"))
		{
			fragment = new SupportFragment();
		}
		else if (this.home.currentTag.equalsIgnoreCase("Help"))
		{
			fragment = new HelpFragment();
		}
		else if (this.home.currentTag.equalsIgnoreCase("About DeliverEm"))
		{
			fragment = new AboutFragment();
		}
		else if (this.home.currentTag.equalsIgnoreCase("Track Drivers"))
		{
			fragment = new TrackDriversFragment();
		}
		else
		{
			// Any tag matching none of the names above, compared ignoring case, lands here.
			fragment = new BlankFragment();
		}

		// The new fragment replaces the one in the frame container, tagged with the current tag.
		this.home.getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
				.replace(R.id.frame, fragment, this.home.currentTag)
				.commit();
	}
}
