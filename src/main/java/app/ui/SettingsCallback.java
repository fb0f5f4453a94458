/*
 * Handles the reply to a settings request made from DeliverEmSettings. A successful reply with a
 * message in its first list entry marks the settings as existing and shows that message, and every
 * reply dismisses the loader. A network failure (IOException) opens a dialog that can't be
 * cancelled, and its retry button repeats the same request through
 * DeliverEmSettings.createSettings with the stored tag, param and extra.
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

import app.util.LoadingDialog;
import app.util.NetworkUtils;
import zenriMex.MunchEm.DeliverEm.DeliverEmSettings;
import zenriMex.MunchEm.DeliverEm.R;
import fleet.driver.GeneralResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

public class SettingsCallback implements Callback<GeneralResponse> {
	public final LoadingDialog loader;
	public final DeliverEmSettings settings;
    /**
     * The three request fields are kept only so that a retry can resend the same request.
     */
    public final String requestTag;
    public final String requestParam;
    public final String requestExtra;

	public SettingsCallback(final DeliverEmSettings activityReference, final LoadingDialog loader, final String requestTag,
                            final String requestParam, final String requestExtra) {
		this.settings = activityReference;
        this.loader = loader;
		this.requestTag = requestTag;
        this.requestParam = requestParam;
        this.requestExtra = requestExtra;
	}

	@Override
	public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> rsp) {
		if (rsp.isSuccessful()) {
			// Only a non-null body with at least one list entry is read; the loader is dismissed
			// either way.
			GeneralResponse body = rsp.body();
			if (body != null && body.getSuccessMsg() != null && body.getSuccessMsg().getResponseErrors() != null
					&& !body.getSuccessMsg().getResponseErrors().isEmpty()
					&& body.getSuccessMsg().getResponseErrors().get(0).getSuccessMsg() != null) {
				// The settings exist on the server now, so the next save updates them.
				settings.hasNoSettings = false;
				Toast.makeText(settings, rsp.body().getSuccessMsg().getResponseErrors().get(0).getSuccessMsg().toString(), Toast.LENGTH_SHORT).show();
			}

		}
		this.loader.dismiss();
	}

	@Override
	public void onFailure(Call<GeneralResponse> call, Throwable t) {
		// Dismissed first so the loader is gone before any error dialog shows; failures that are
		// not an IOException end here.
		this.loader.dismiss();
		if (t instanceof IOException) {
			final View v = LayoutInflater.from(settings).inflate(R.layout.toast_alert, null);
			AlertDialog.Builder alert_builder = new AlertDialog.Builder(settings);
			alert_builder.setView(v);
			alert_builder.setCancelable(false);
			TextView retryBtn = v.findViewById(R.id.retry);
			ImageView image = v.findViewById(R.id.image);
			TextView txtmsg = v.findViewById(R.id.ErrorMessage);
			image.setVisibility(View.GONE);
			retryBtn.setVisibility(View.VISIBLE);
			txtmsg.setText("No internet! Please try again.");
			txtmsg.setTextColor(Color.parseColor("#000000"));
			retryBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps within 2000 ms of the last accepted tap are ignored, so a quick double
					// tap sends one request: taps at 10000 and 11500 ms elapsed produce one retry.
					if (SystemClock.elapsedRealtime() - settings.lastClickTime < 2000) {
						return;
					}
					settings.lastClickTime = SystemClock.elapsedRealtime();
					// Redo the API call.
					if (NetworkUtils.isConnected( settings)) {
						// The dialog is dismissed and the request resent only when a connection
						// exists; otherwise the dialog stays open and a toast is shown.
						settings.errorDialog.dismiss();
						DeliverEmSettings.createSettings(settings, requestTag, requestParam, requestExtra);
					} else
						Toast.makeText(settings, "Please enable your internet connection.", Toast.LENGTH_SHORT).show();
				}
			});
			// Stored on the activity so the retry handler can dismiss it.
			settings.errorDialog = alert_builder.create();
			settings.errorDialog.show();
		}
	}
}
