/*
 * Volley error listener whose handler does nothing, so request errors are dropped silently.
 */
package app.account;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class EmptyErrorListener implements Response.ErrorListener {
    public EmptyErrorListener(ClockInFragment owner) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
