/*
 * Retry click listener for a failed request post. It applies the same 2-second tap guard and
 * network check, then dismisses the error dialog and posts again with the same arguments.
 */
package app.ui;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import zenriMex.MunchEm.DeliverEm.DynamicRequestChange;

import app.util.NetworkUtils;

public class RequestChangeRetryListener implements View.OnClickListener {
    public final DynamicRequestChange.PostRequestTask holder;

    public RequestChangeRetryListener(DynamicRequestChange.PostRequestTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        if (SystemClock.elapsedRealtime() - holder.owner.startTime < 2000) {
            return;
        }
        holder.owner.startTime = SystemClock.elapsedRealtime();

        if (NetworkUtils.isNetworkAvailable(holder.owner)) {
            holder.owner.errorDialog.dismiss();
            // A fresh task is built from the failed one's status list, dates, time range, ids,
            // zones, days and reason, so the retry sends identical data.
            holder.owner
                    .new PostRequestTask(holder.statusList, holder.listOfDates, holder.timeFrom, holder.timeTo, holder.listOfIds, holder.zones, holder.days, holder.reasonForUser)
                    .execute(new Void[0]);
        } else {
            Toast.makeText(holder.owner, "Please enable your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }
}
