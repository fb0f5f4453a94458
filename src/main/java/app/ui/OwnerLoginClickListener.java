/*
 * Click listener for the owner login screen's alert. It ignores taps within 2 seconds of the
 * previous one. When a network is available, it dismisses the alert, prepares a non-cancelable
 * progress dialog and starts a new LoginTask; otherwise it shows a toast and leaves the alert
 * open.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import zenriMex.MunchEm.DeliverEm.MunchEmOwnerLogin;

import app.util.NetworkUtils;

public class OwnerLoginClickListener implements View.OnClickListener {
    public final MunchEmOwnerLogin.LoginTask holder;

    public OwnerLoginClickListener(MunchEmOwnerLogin.LoginTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        if (SystemClock.elapsedRealtime() - holder.owner.lastClickTime < 2000) {
            return;
        }
        // Updated before the network check, so a tap without a network still blocks taps for the
        // next 2 seconds.
        holder.owner.lastClickTime = SystemClock.elapsedRealtime();

        if (NetworkUtils.isNetworkAvailable(holder.owner)) {


            holder.owner.alertDialog.dismiss();

            // Created and configured here but not shown; the running task decides when to show it.
            holder.owner.progressDialog = new ProgressDialog(holder.owner, AlertDialog.THEME_HOLO_LIGHT);
            holder.owner.progressDialog.setCancelable(false);
            holder.owner.progressDialog.setMessage("Loading...");

            holder.owner.new LoginTask().execute(new Void[0]);

        } else {
            Toast.makeText(holder.owner, "Please enable your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }
}
