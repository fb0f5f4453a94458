package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import zenriMex.MunchEm.DeliverEm.DriverTracking;

public class AddressErrorListener implements Response.ErrorListener {

    public AddressErrorListener(DriverTracking tracking) {
    }

    @Override
    public void onErrorResponse(VolleyError requestError) {
        VolleyLog.d(DriverTracking.TAG, "Error:in  " + requestError.getMessage());
        System.out.println("ERROR in ADDRESS " + requestError.getMessage());
    }
}
