/*
 * Retry click listener for the driver request screen's error dialog. It ignores taps within 2
 * seconds of the previous one, then either dismisses the dialog and starts a new
 * ParseDriverRequest or, without a network, shows a toast.
 */
package app.ui;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import zenriMex.MunchEm.DeliverEm.DynamicRequestChange;

import app.util.NetworkUtils;

public class RequestChangeClickListener implements View.OnClickListener {
    public final DynamicRequestChange.ParseDriverRequest holder;

    public RequestChangeClickListener(DynamicRequestChange.ParseDriverRequest holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - holder.owner.startTime < 2000) {
            return;
        }
        // Stored on the owner, so the 2-second window counts from the last accepted tap on any
        // control that uses startTime.
        holder.owner.startTime = SystemClock.elapsedRealtime();

        if (NetworkUtils.isNetworkAvailable(holder.owner)) {
            holder.owner.errorDialog.dismiss();
            holder.owner.new ParseDriverRequest().execute(new Void[0]);
        } else {
            Toast.makeText(holder.owner, "Please enable your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }
}
