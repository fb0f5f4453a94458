package app.deliver.handlers;

import zenriMex.MunchEm.activities.DriverAddNotes;

import lib.android.http.RequestError;
import lib.android.http.Response;

/**
 * Error listener for a notes request that only prints the stack trace.
 */
public class StackTraceErrorListener implements Response.ErrorListener
{
	public StackTraceErrorListener(DriverAddNotes notes)
	{
	}

	@Override
	public void onErrorResponse(RequestError error)
	{
		error.printStackTrace();
	}
}
