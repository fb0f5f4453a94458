/*
 * Retry handler for the dialog RestaurantLoadCallback shows on a network failure. Clicks within
 * two seconds of the fragment's shared lastClickTime are ignored. With a network available it
 * closes the dialog and calls loadRestaurants, which opens a fresh loading dialog and callback;
 * otherwise a toast asks for a connection.
 */
package app.account;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;
import app.util.NetworkUtils;

public class RestaurantRetryListener implements View.OnClickListener {
    public final RestaurantLoadCallback callback;

    @Override
    public void onClick(View v) {
        long curClickTime = SystemClock.elapsedRealtime();
        if(curClickTime - callback.fragment.lastClickTime < 2000)
            return;
        callback.fragment.lastClickTime = SystemClock.elapsedRealtime();
        if (NetworkUtils.isNetworkAvailable(callback.fragment.getActivity())) {
            callback.fragment.alertDialog.dismiss();
            callback.fragment.loadRestaurants();
        } else {
            Toast.makeText(callback.fragment.getActivity(), "Please enable your internet connection.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public RestaurantRetryListener(RestaurantLoadCallback callback) {
        this.callback = callback;
    }
}
