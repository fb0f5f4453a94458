/*
 * Handles the reply to the app-info request that ManualOrdersFragment.loadLocationDetails sends
 * for one location. A successful reply copies the first entry's convenience-fee and commission
 * percentages into the fragment and rewrites its tax label. An IOException instead opens a
 * blocking retry dialog whose button runs LocationRetryListener, which repeats the request. The
 * caller shows the loading dialog, and both callbacks here close it.
 */
package app.account;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.restaurant.info.RestaurantInfoResponse;

import java.io.IOException;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.LoadingDialog;
import androidx.appcompat.app.AlertDialog;

public class LocationLoadCallback implements Callback<RestaurantInfoResponse> {
    /**
     * Fragment whose public fields receive the fee values; the retry listener also reaches the
     * fragment, its alert dialog and its click time through this field.
     */
    public final ManualOrdersFragment fragment;
    /**
     * Loading dialog shared with the retry listener, which shows it again before a new request. It
     * may be null, so every dismiss checks it first.
     */
    public final LoadingDialog progressDialog;

    /**
     * The dialog is closed first for every failure. Only an IOException, which Retrofit reports
     * for network trouble, gets the retry dialog; any other failure leaves the fee fields as they
     * were and shows nothing.
     */
    @Override
    public void onFailure(Call<RestaurantInfoResponse> call, Throwable e) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        LayoutInflater inflater;
        if(e instanceof IOException){
            inflater = LayoutInflater.from(fragment.getActivity());
            @SuppressWarnings("all") View toast_layout = inflater.inflate(zenriMex.MunchEm.DeliverEm.R.layout.toast_alert, null);
            AlertDialog.Builder internetAlert = new AlertDialog.Builder(fragment.getActivity());
            internetAlert.setView(toast_layout);
            internetAlert.setCancelable(false);
            TextView retry=(TextView)toast_layout.findViewById(zenriMex.MunchEm.DeliverEm.R.id.retry);
            ImageView error_Image=(ImageView)toast_layout.findViewById(zenriMex.MunchEm.DeliverEm.R.id.image);

            TextView errMessage = (TextView)toast_layout.findViewById(zenriMex.MunchEm.DeliverEm.R.id.ErrorMessage);
            error_Image.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
            errMessage.setText("No internet! Please try again.");
            errMessage.setTextColor(Color.parseColor("#000000"));

            retry.setOnClickListener(new LocationRetryListener(this));
            // Kept on the fragment so LocationRetryListener can dismiss it once a retry starts.
            fragment.alertDialog = internetAlert.create();
            fragment.alertDialog.show();
        }
    }

    /**
     * Empty or missing percentages are stored as "0", so later code that compares or parses them
     * sees a number. The loading dialog is closed after the fields are written, whether or not the
     * reply was successful.
     */
    @Override
    public void onResponse(Call<RestaurantInfoResponse> call, Response<RestaurantInfoResponse> response) {
        if (response.isSuccessful()) {
            if (response.body().getRestaurantAppInfoList() != null) {
                if (!TextUtils.isEmpty(response.body().getRestaurantAppInfoList().get(0).getConvenienceFeePercentage())) {
                    fragment.convenienceFeePercentage = response.body().getRestaurantAppInfoList().get(0).getConvenienceFeePercentage();
                } else {
                    fragment.convenienceFeePercentage = "0";
                }
                if (!TextUtils.isEmpty(response.body().getRestaurantAppInfoList().get(0).getCommissionPercentage())) {
                    fragment.commissionPercentage = response.body().getRestaurantAppInfoList().get(0).getCommissionPercentage();
                } else {
                    fragment.commissionPercentage = "0";
                }
                // Only the exact text "0" counts as no convenience fee; "0.0" takes the other
                // branch. There the label shows the sum of both rates to two decimals: tax "8" and
                // convenience "2.5" give "TAX/Svc FEE (10.50%) :". The amount is appended later by
                // the price watcher.
                if (fragment.convenienceFeePercentage.equalsIgnoreCase("0")){
                    fragment.taxView.setText("TAX FEE (" + fragment.taxPercentage + "%) :");
                } else {
                    fragment.priceFormat.setMaximumFractionDigits(2);
                    Double tax = Double.valueOf(fragment.taxPercentage);
                    Double convenience = Double.valueOf(fragment.convenienceFeePercentage);
                    Double totalTax = tax + convenience;

                    fragment.taxView.setText("TAX/Svc FEE (" + String.valueOf(fragment.priceFormat.format(totalTax)) + "%) :");
                }
            }
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public LocationLoadCallback(ManualOrdersFragment fragment, LoadingDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }
}
