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

/**
 * Error listener for the support request; the two error types checked first get a retry dialog,
 * all others only a short toast of the message.
 */
public class RetryErrorListener implements c.a.b.q.a_2 {

    public final SupportFragment host;
    public final c.e.a.e_2 progress;

    public RetryErrorListener(SupportFragment fragment, c.e.a.e_2 loadingDialog)
    {
        host=fragment;
        progress=loadingDialog;
    }

    @Override
    public void a(c.a.b.u volleyError)
    {
        if((volleyError instanceof c.a.b.k) || (volleyError instanceof c.a.b.m))
        {
            LayoutInflater li = LayoutInflater.from(host.i());
            View promptsView = li.inflate(R.layout.toast_alert, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(host.i());
            // use the inflated layout as the dialog's content
            alertDialogBuilder.setView(promptsView);
            alertDialogBuilder.setCancelable(false);

            final TextView btn_retry=promptsView.findViewById(R.id.retry);
            ImageView btn_close=promptsView.findViewById(com.karumi.dexter.R.id.image);
            TextView ErrorMsg=promptsView.findViewById(R.id.ErrorMessage);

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

                    host.startTime = SystemClock.elapsedRealtime();

                    boolean networkEnabled = c.e.a.g_2.a(host.i());
                    if(networkEnabled){
                        // Closes the current dialog before resending, so a second failure opens a
                        // new one instead of stacking on this one.
                        host.dialog.dismiss();
                        SupportFragment.sendSupportRequest(host);
                    }else{
                        Toast.makeText(host.i(), "Please enable your internet connection.", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // Stored on the host so the retry handler can dismiss exactly this dialog.
            host.dialog = alertDialogBuilder.create();
            host.dialog.show();
        }
        else
        {
            Toast.makeText(host.i(),volleyError.getMessage(),Toast.LENGTH_SHORT).show();
        }

        // The progress dialog is closed on every error path, whatever kind the error is.
        if((null != progress) && (progress.b()))
        {
            progress.a();
        }
    }

}
