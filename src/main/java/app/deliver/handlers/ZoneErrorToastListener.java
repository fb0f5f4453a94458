/*
 * Volley error handler for the check-out zone request. It shows a short toast on the home screen
 * naming the kind of failure. Errors of any other type, such as a timeout, show nothing.
 */
package app.deliver.handlers;

import android.widget.Toast;

import zenriMex.MunchEm.activities.DeliverEm_Home;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.android.volley.ServerError;

public class ZoneErrorToastListener implements Response.ErrorListener
{
	public final DeliverEm_Home home;

	public ZoneErrorToastListener(DeliverEm_Home home)
	{
		this.home = home;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		// Volley's NoConnectionError is a subclass of NetworkError, so it must be tested first, or
		// a lost connection would show "Network Error!".
		if (error instanceof NoConnectionError)
		{
			Toast.makeText(home, "No Connection/Communication Error!", Toast.LENGTH_SHORT).show();
		}
		else if (error instanceof AuthFailureError)
		{
			Toast.makeText(home, "Authentication/ Auth Error!", Toast.LENGTH_SHORT).show();
		}
		else if (error instanceof ServerError)
		{
			Toast.makeText(home, "Server Error!", Toast.LENGTH_SHORT).show();
		}
		else if (error instanceof NetworkError)
		{
			Toast.makeText(home, "Network Error!", Toast.LENGTH_SHORT).show();
		}
		else if (error instanceof ParseError)
		{
			Toast.makeText(home, "Parse Error!", Toast.LENGTH_SHORT).show();
		}
	}
}
