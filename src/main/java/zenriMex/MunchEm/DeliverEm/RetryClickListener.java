/*
 * Handles the retry tap on the no-internet dialog. It ignores taps within 2000 ms of the last
 * accepted one. When online it closes the dialog and reloads orders; when offline it only shows a
 * toast.
 */
package zenriMex.MunchEm.DeliverEm;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import app.util.NetworkUtils;

public class RetryClickListener implements View.OnClickListener {
    public final FutureOrdersCallback callback;

    public RetryClickListener(FutureOrdersCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // mis-clicking prevention, using threshold of 2000 ms
        if (SystemClock.elapsedRealtime() - callback.owner.lastClickTime < 2000) {
            return;
        }
        // The timestamp is updated before the network check, so an offline tap also starts a new
        // window. With a tap accepted at 10000 ms, one at 11500 ms is ignored (1500 < 2000) and
        // one at 12000 ms is accepted.
        callback.owner.lastClickTime = SystemClock.elapsedRealtime();

        if (NetworkUtils.isOnline(callback.owner)) {
            callback.owner.errorDialog.dismiss();
            // loadOrders makes a new spinner and a new callback, so a second failure can show a
            // fresh dialog.
            callback.owner.loadOrders(callback.locationId, callback.state);
        } else {
            Toast.makeText(callback.owner, "Please enable your internet connection.",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
