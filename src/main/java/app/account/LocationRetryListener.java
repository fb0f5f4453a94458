/*
 * Retry button handler for the dialog LocationLoadCallback shows after a network failure. It
 * ignores clicks within two seconds of the fragment's shared lastClickTime. With a network
 * available it closes the dialog, shows the loading dialog again and repeats loadLocationDetails;
 * otherwise it shows a toast.
 */
package app.account;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;
import app.util.NetworkUtils;

public class LocationRetryListener implements View.OnClickListener {
    public final LocationLoadCallback callback;

    @Override
    public void onClick(View v) {
        long curClickTime = SystemClock.elapsedRealtime();
        if(curClickTime - callback.fragment.lastClickTime < 2000)
            return;
        callback.fragment.lastClickTime = SystemClock.elapsedRealtime();
        if (NetworkUtils.isNetworkAvailable(callback.fragment.getActivity())) {
            callback.fragment.alertDialog.dismiss();
            if (callback.progressDialog!= null) {
                if(!callback.progressDialog.isShowing()){
                    callback.progressDialog.show();
                }
            } else {
                callback.progressDialog.show();
            }
            callback.fragment.loadLocationDetails(callback.progressDialog);
        } else {
            Toast.makeText(callback.fragment.getActivity(), "Please enable your internet connection.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public LocationRetryListener(LocationLoadCallback callback) {
        this.callback = callback;
    }
}
