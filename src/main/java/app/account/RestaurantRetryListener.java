package app.account;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

/**
 * Retry button on the no-internet dialog shown when loading restaurants failed.
 */
public class RestaurantRetryListener implements View.OnClickListener {
    public final RestaurantLoadCallback callback;

    @Override
    public void onClick(View v) {
        long curClickTime = SystemClock.elapsedRealtime();
        // Taps within 2000 ms of the last accepted tap are ignored so that loads do not stack up.
        if(curClickTime - callback.fragment.lastClickTime < 2000)
            return;
        callback.fragment.lastClickTime = SystemClock.elapsedRealtime();
        if (c.e.a.g_2.a(callback.fragment.i())) {
            callback.fragment.alertDialog.dismiss();
            callback.fragment.loadRestaurants();
        } else {
            Toast.makeText(callback.fragment.i(), "Please enable your internet connection.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public RestaurantRetryListener(RestaurantLoadCallback callback) {
        this.callback = callback;
    }
}
