package app.deliver.handlers;

import zenriMex.MunchEm.activities.DriverAddNotes;

import lib.android.http.RequestError;
import lib.android.http.Response;

/**
 * Error listener for a notes request that ignores every failure.
 */
public class EmptyErrorListener implements Response.ErrorListener
{
	public EmptyErrorListener(DriverAddNotes notes)
	{
	}

	@Override
	public void onErrorResponse(RequestError error)
	{
	}
}
