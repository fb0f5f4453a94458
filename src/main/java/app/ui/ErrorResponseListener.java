package app.ui;

import zenriMex.MunchEm.DeliverEm.SelectedOrderDetails;

import c.a.b.Response;
import c.a.b.VolleyError;

/**
 * Error listener for the admin notification; failures are ignored.
 */
public class ErrorResponseListener implements Response.ErrorListener {

    public ErrorResponseListener(SelectedOrderDetails orderDetails) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
