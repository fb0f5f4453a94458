/*
 * Handles a failed support request. Network and no-connection errors open a non-cancelable dialog
 * with a retry button, and this dialog is stored in the fragment's dialog field so the retry can
 * close it. Other errors show the error message in a toast. In every case the progress dialog is
 * closed at the end.
 */
package app.account;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import zenriMex.MunchEm.DeliverEm.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.util.LoadingDialog;
import app.util.NetworkUtils;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;

public class RetryErrorListener implements Response.ErrorListener {

    public final SupportFragment host;
    public final LoadingDialog progress;

    public RetryErrorListener(SupportFragment fragment, LoadingDialog loadingDialog)
    {
        host=fragment;
        progress=loadingDialog;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError)
    {
        // Only connection failures get the retry dialog; any other VolleyError goes to the toast
        // branch.
        if((volleyError instanceof NetworkError) || (volleyError instanceof NoConnectionError))
        {
            LayoutInflater li = LayoutInflater.from(host.getActivity());
            View promptsView = li.inflate(R.layout.toast_alert, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(host.getActivity());
            // use the inflated layout as the dialog's content
            alertDialogBuilder.setView(promptsView);
            alertDialogBuilder.setCancelable(false);

            final TextView btn_retry=promptsView.findViewById(R.id.retry);
            ImageView btn_close=promptsView.findViewById(R.id.image);
            TextView ErrorMsg=promptsView.findViewById(R.id.ErrorMessage);

            // The close icon is hidden and the dialog is not cancelable, so retry is the only
            // control left.
            btn_close.setVisibility(View.GONE);
            btn_retry.setVisibility(View.VISIBLE);
            ErrorMsg.setText("No internet! Please try again.");
            ErrorMsg.setTextColor(Color.parseColor("#000000"));
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Preventing multiple clicks, using threshold of 2 seconds
                    if (SystemClock.elapsedRealtime() - host.startTime < 2000){
                        return;
                    }

                    // The timestamp lives on the fragment, so it is shared across taps: a tap at
                    // 10.0 s proceeds and sets it, a tap at 11.5 s returns (1.5 s < 2 s), and a
                    // tap at 12.1 s proceeds.
                    host.startTime = SystemClock.elapsedRealtime();

                    // If the device is still offline, the dialog stays open and only a toast
                    // shows, so the user can tap again.
                    boolean networkEnabled = NetworkUtils.isNetworkAvailable(host.getActivity());
                    if(networkEnabled){
                        host.dialog.dismiss();
                        // The dialog is dismissed before resending, so a second failure can store
                        // a new dialog in host.dialog.
                        SupportFragment.sendSupportRequest(host);
                    }else{
                        Toast.makeText(host.getActivity(), "Please enable your internet connection.", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            host.dialog = alertDialogBuilder.create();
            host.dialog.show();
        }
        else
        {
            Toast.makeText(host.getActivity(),volleyError.getMessage(),Toast.LENGTH_SHORT).show();
        }

        // Runs after either branch.
        if((null != progress) && (progress.isShowing()))
        {
            progress.dismiss();
        }
    }

}
