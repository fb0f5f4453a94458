/*
 * Retrofit callback for the order-settings request. On success it reads the first settings entry's
 * delivery time, food preparation time and state tax into static and fragment fields, shows the
 * earliest delivery time, and passes the same loader on to loadLocationDetails. On an IOException
 * it dismisses the loader and shows a non-cancelable retry dialog that calls loadRestaurantDetails
 * again. Other failures, non-2xx responses and empty lists only dismiss the loader.
 */
package app.account;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import app.ordersettings.OrderStatusResponse;
import app.util.LoadingDialog;
import app.util.NetworkUtils;

import zenriMex.MunchEm.DeliverEm.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeliveryTimeCallback implements Callback<OrderStatusResponse> {


    public final ManualOrdersFragment activity;
    public final LoadingDialog loader;
    /**
     * Passed back to loadRestaurantDetails unchanged when the user retries.
     */
    public final String requestTag;

    public DeliveryTimeCallback(ManualOrdersFragment activity, LoadingDialog loader, String requestTag) {
        this.activity = activity;
        this.loader = loader;
        this.requestTag = requestTag;
    }

    @Override
    public void onFailure(Call<OrderStatusResponse> call, Throwable error) {
        if (loader != null) {
            if (loader.isShowing()) {
                loader.dismiss();
            }
        }

        // Only I/O errors get the retry dialog. Other throwables end with the loader dismissed and
        // no message.
        if (error instanceof IOException) {
            final View alertLayout = LayoutInflater.from(activity.getActivity()).inflate(R.layout.toast_alert, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
            builder.setView(alertLayout);
            // The dialog cannot be cancelled, so it closes only through the retry button once a
            // network is available.
            builder.setCancelable(false);
            TextView retry = (TextView) alertLayout.findViewById(R.id.retry);
            ImageView imageView = (ImageView) alertLayout.findViewById(R.id.image);
            TextView message = (TextView) alertLayout.findViewById(R.id.ErrorMessage);
            imageView.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
            message.setText("No internet! Please try again.");
            message.setTextColor(Color.parseColor("#000000"));

            retry.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Taps within 2000 ms of the previous one are ignored. lastClickTime lives on
                    // the fragment, so it is shared with other debounced buttons there.
                    if (SystemClock.elapsedRealtime() - activity.lastClickTime < 2000) {
                        return;
                    }
                    activity.lastClickTime = SystemClock.elapsedRealtime();

                    if (NetworkUtils.isNetworkAvailable(activity.getActivity())) {
                        activity.alertDialog.dismiss();
                        if (loader != null) {
                            // The loader was dismissed at the start of onFailure, so it is shown
                            // again for the new request.
                            if (!loader.isShowing()) {
                                loader.show();
                            }
                        }
                        ManualOrdersFragment.loadRestaurantDetails(activity, requestTag, loader);
                    } else {
                        Toast.makeText(activity.getActivity(), "Please enable your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Stored on the fragment so the retry handler above can dismiss it.
            activity.alertDialog = builder.create();
            activity.alertDialog.show();
        }
    }

    //restaurant details
    @Override
    public void onResponse(Call<OrderStatusResponse> call, Response<OrderStatusResponse> response) {

        // Any non-2xx status or a null or empty list only dismisses the loader; the time fields keep their
        // previous values.
        if (response.isSuccessful()) {
            if (response.body().getOrdersSettingsListByAppId() != null && !response.body().getOrdersSettingsListByAppId().isEmpty()) {
                // Only the first list entry is read.
                if (!TextUtils.isEmpty(response.body().getOrdersSettingsListByAppId().get(0).getDeliveryTime()))
                    ManualOrdersFragment.savedRestaurant = response.body().getOrdersSettingsListByAppId().get(0).getDeliveryTime();
                else
                    ManualOrdersFragment.savedRestaurant = "0";
                System.out.println("DeliveryTime " + ManualOrdersFragment.savedRestaurant);

                if (!TextUtils.isEmpty(response.body().getOrdersSettingsListByAppId().get(0).getFoodPreparationTime()))
                    ManualOrdersFragment.currentRestaurant = response.body().getOrdersSettingsListByAppId().get(0).getFoodPreparationTime();
                else
                    ManualOrdersFragment.currentRestaurant = "0";
                System.out.println("FoodPreparationTime " + ManualOrdersFragment.currentRestaurant);

                if (!TextUtils.isEmpty(response.body().getOrdersSettingsListByAppId().get(0).getTaxesByState()))
                    activity.taxPercentage = response.body().getOrdersSettingsListByAppId().get(0).getTaxesByState();
                else
                    activity.taxPercentage = "0";
                System.out.println("TaxesByState " + activity.taxPercentage);
                // Twelve-hour clock with an AM/PM marker, in the device's default locale.
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");

                Calendar cal;
                Calendar date;
                cal = Calendar.getInstance();
                date = Calendar.getInstance();

                sdf.setTimeZone(date.getTimeZone());

                // Both values are treated as minutes and must parse as integers. The "0" defaults
                // above keep empty values parseable.
                int foodPreparationtime = Integer.parseInt(ManualOrdersFragment.currentRestaurant);
                int deliverytime = Integer.parseInt(ManualOrdersFragment.savedRestaurant);
                // For example, at 10:00 AM with 15 minutes of preparation and 30 of delivery, the
                // result is 10:45 AM.
                date.add(Calendar.MINUTE, foodPreparationtime + deliverytime);

                String finals = sdf.format(date.getTime());
                ManualOrdersFragment.orderTimeField.setText(finals);
                activity.earliestTimeView.setText("EARLIEST DELIVERY TIME : " + finals);

                // The loader is handed on here instead of being dismissed.
                activity.loadLocationDetails(loader);

            } else {
                if (loader != null) {
                    if (loader.isShowing()) {
                        loader.dismiss();
                    }
                }
            }
        } else {
            if (loader != null) {
                if (loader.isShowing()) {
                    loader.dismiss();
                }
            }
        }
    }
}
