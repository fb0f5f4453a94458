/*
 * On each broadcast it receives, inspects the active network and shows or clears one
 * non-cancelable no-internet dialog. With no active network it writes Connection=NotConnected to
 * the NetworkReload preferences. It then dismisses any dialog still showing and shows a new one
 * whose Retry closes it only when NetworkUtils reports a network. With any active network it
 * dismisses the current dialog. The static dialog field links one broadcast to the next.
 */
package zenriMex.MunchEm.others;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.util.NetworkUtils;

import zenriMex.MunchEm.DeliverEm.R;

public class NetworkReceiver extends BroadcastReceiver {
    /**
     * The most recently shown dialog; it is static so it outlives the receiver instance that
     * created it and a later broadcast can dismiss it.
     */
    public static AlertDialog dialog = null;

    public NetworkReceiver() {

    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        String activeNetInfo = null, status;
        NetworkInfo activeNet = cm.getActiveNetworkInfo();

        if (activeNet != null) {
            if (activeNet.getType() == ConnectivityManager.TYPE_WIFI) {
                activeNetInfo = "Wifi enabled";
            } else if (activeNet.getType() == ConnectivityManager.TYPE_MOBILE) {
                activeNetInfo = "Mobile data enabled";
            }
        } else {
            activeNetInfo = "No internet is available";
        }
        status = activeNetInfo;
        // A connected network that is neither Wi-Fi nor mobile leaves activeNetInfo null.
        // Ethernet, for example, becomes No Internet Connection, fails the test below and takes
        // the dismiss branch.
        if (status == null || status.isEmpty()) {
            status = "No Internet Connection";
        }
        if (status.equalsIgnoreCase("No internet is available")) {
            System.out.println("activeNetInfo Inside if");
            SharedPreferences sharedpreferences = context.getSharedPreferences("NetworkReload", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("Connection", "NotConnected");
            editor.apply();

            LayoutInflater inflater = LayoutInflater.from(context);
            View convertView = inflater.inflate(R.layout.toast_alert, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(convertView);
            // dialog is not cancelable
            builder.setCancelable(false);
            final TextView retry = (TextView) convertView.findViewById(R.id.retry);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-checks connectivity; while still offline the tap does nothing and the
                    // dialog stays.
                    boolean isConnected = NetworkUtils.isNetworkAvailable(context);
                    if (isConnected)
                        dialog.dismiss();
                }
            });
            // Dismissing the previous dialog first keeps at most one on screen when several
            // disconnect broadcasts arrive.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            dialog = builder.create();
            dialog.show();
        } else {
            if (dialog != null) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        }
    }
}
