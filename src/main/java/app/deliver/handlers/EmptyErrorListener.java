/*
 * Receives Volley request errors for the notes screen and does nothing with them, so failures pass
 * silently.
 */
package app.deliver.handlers;

import zenriMex.MunchEm.activities.DriverAddNotes;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class EmptyErrorListener implements Response.ErrorListener
{
	public EmptyErrorListener(DriverAddNotes notes)
	{
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
	}
}
