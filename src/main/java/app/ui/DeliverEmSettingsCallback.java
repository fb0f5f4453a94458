/*
 * Handles the result of a Retrofit request that updates DeliverEm settings. On a reply it shows
 * the server's first success message, if there is one, as a toast and closes the loading dialog.
 * On an I/O failure it closes the loading dialog and shows a retry dialog. The retry button calls
 * DeliverEmSettings.updateSettings again with the user id, status and token kept in this callback.
 * The dialog is stored in the screen's errorDialog field so that the retry handler can dismiss it.
 */
package app.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import zenriMex.MunchEm.DeliverEm.DeliverEmSettings;
import zenriMex.MunchEm.DeliverEm.R;

import app.util.LoadingDialog;
import app.util.NetworkUtils;
import fleet.driver.GeneralResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

public class DeliverEmSettingsCallback implements Callback<GeneralResponse> {

    public final DeliverEmSettings settings;
    public final LoadingDialog loadingDialog;
    public final String userId;
    public final String status;
    public final String token;

    public DeliverEmSettingsCallback(DeliverEmSettings deliverEmSettings,
                                     LoadingDialog depositOrder, String userId,
                                     String status, String token) {
        this.settings = deliverEmSettings;
        this.loadingDialog = depositOrder;
        this.userId = userId;
        this.status = status;
        this.token = token;
    }

    @Override
    public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
        // Assumes a successful response has a body; an empty responses list shows no message.
        if (response.isSuccessful() && !response.body().getSuccessMsg().getResponseErrors().isEmpty()
                && response.body().getSuccessMsg().getResponseErrors().get(0).getSuccessMsg() != null)
            Toast.makeText(settings, response.body().getSuccessMsg().getResponseErrors().get(0).getSuccessMsg().toString(), Toast.LENGTH_SHORT).show();
        // Reached on every response, including HTTP errors, so the loading dialog closes whether
        // or not a message was shown.
        loadingDialog.dismiss();
    }

    @Override
    public void onFailure(Call<GeneralResponse> call, Throwable t) {
        // Dismissed first, so the loading dialog does not stay open behind the error dialog.
        loadingDialog.dismiss();
        // Only I/O failures, such as no connection or a timeout, get the retry dialog; any other
        // throwable just closes the loading dialog.
        if (t instanceof IOException) {
            LayoutInflater factory_order = LayoutInflater.from(settings);
            final View view = factory_order.inflate(R.layout.toast_alert, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(settings);

            builder.setView(view);
            // Not cancelable, so the dialog closes only through the retry button dismissing it.
            builder.setCancelable(false);
            TextView retry = view.findViewById(R.id.retry);
            ImageView image = view.findViewById(R.id.image);
            TextView textView = view.findViewById(R.id.ErrorMessage);
            // The image is hidden and the retry text is shown, which turns the toast_alert layout
            // into a message with a retry prompt.
            image.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);

            textView.setText("No internet! Please try again.");
            textView.setTextColor(Color.parseColor("#000000"));

            retry.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View arg0)
                {
                    long currentClickTime = SystemClock.elapsedRealtime();

                    // Prevent double clicking
                    if (currentClickTime - settings.lastClickTime < 2000L) return;
                    // The time is kept on the settings screen, not on this listener. For example,
                    // after a recorded tap at 3500 ms, a tap at 5000 ms is only 1500 ms later and
                    // is dropped, while a tap at 5500 ms goes through.
                    settings.lastClickTime = SystemClock.elapsedRealtime();

                    if (NetworkUtils.isNetworkAvailable(settings))
                    {
                        // The dialog is closed before the retry, so a second failure can put a new
                        // dialog into settings.errorDialog.
                        settings.errorDialog.dismiss();

                        // Retries with the same user id, status and token that were captured when
                        // this callback was built.
                        DeliverEmSettings.updateSettings(settings,
                                                        userId,
                                                        status,
                                                        token);
                    }
                    else Toast.makeText(settings, "Please enable your internet connection.", Toast.LENGTH_SHORT).show();
                }
            });

            // Stored on the screen so that the retry handler above can reach and dismiss this
            // exact dialog.
            settings.errorDialog = builder.create();
            settings.errorDialog.show();
        }
    }
}
