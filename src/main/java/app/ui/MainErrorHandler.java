/*
 * Volley error listener: the constructor discards its argument and onErrorResponse ignores every
 * error.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import zenriMex.MunchEm.DeliverEm.DeliverEmMain;

public class MainErrorHandler implements Response.ErrorListener {
    public MainErrorHandler(DeliverEmMain main) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
