/*
 * Volley error handler for the notes screen that prints each request error's stack trace and takes
 * no other action.
 */
package app.deliver.handlers;

import zenriMex.MunchEm.activities.DriverAddNotes;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class StackTraceErrorListener implements Response.ErrorListener
{
	public StackTraceErrorListener(DriverAddNotes notes)
	{
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		error.printStackTrace();
	}
}
