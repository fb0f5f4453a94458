/*
 * Volley error listener for the owner login request; it takes the login activity but keeps nothing
 * and ignores every error.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import zenriMex.MunchEm.DeliverEm.MunchEmOwnerLogin;

public class OwnerLoginErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError arg) {
        // Errors are ignored
    }

    public OwnerLoginErrorListener(MunchEmOwnerLogin owner) {
    }
}
