/*
 * Retry button for a failed delivery-fee request. It ignores taps within two seconds of the last
 * one, then either restarts the request with the same address and location or shows a toast when
 * no network is available.
 */
package app.account;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import app.util.NetworkUtils;

public class RetryClickListener implements View.OnClickListener {

    public final ManualOrdersFragment.DeliveryFeeTask params;

    public RetryClickListener(ManualOrdersFragment.DeliveryFeeTask params) {
        this.params = params;
    }

    @Override
    public void onClick(View v) {
        // Uses the fragment's shared lastClickTime, so a tap on another debounced button also
        // starts the two-second window.
        if (SystemClock.elapsedRealtime() - params.fragment.lastClickTime < 2000) {
            return;
        }
        params.fragment.lastClickTime = SystemClock.elapsedRealtime();

        if (NetworkUtils.isNetworkAvailable(params.fragment.getActivity())) {
            params.fragment.alertDialog.dismiss();
            // A new DeliveryFeeTask is built from the old task's address and location and
            // executed.
            params.fragment.new DeliveryFeeTask(params.line1, params.city, params.state, params.zip, params.locationId).execute();
        } else {
            Toast.makeText(params.fragment.getActivity(), "Please enable your internet connection.", Toast.LENGTH_SHORT).show();
        }

    }
}
