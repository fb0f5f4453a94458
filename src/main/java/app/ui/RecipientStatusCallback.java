/*
 * Retrofit callback that applies the result of an order status update to a NotificationsClass
 * screen. On an IOException, onFailure shows a non-cancelable retry dialog. Its retry button is
 * throttled to one tap per two seconds and resends through
 * NotificationsClass.sendStatusNotification when the network is available. onResponse reads the
 * body's response-error list. An empty list restyles buttons, rows and labels on the activity
 * according to status: Assigned, Picked Up or Delivery Completed, matched ignoring case. A
 * non-empty list stores the last error's message in activity.claimResult and shows it. The loading
 * dialog in progress is dismissed on every path, and the activity's fields are shared state
 * written here.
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

import app.order.response.OrderResponse;
import app.util.LoadingDialog;
import app.util.NetworkUtils;
import zenriMex.MunchEm.DeliverEm.NotificationsClass;
import zenriMex.MunchEm.DeliverEm.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;

public class RecipientStatusCallback implements Callback<OrderResponse> {

    @Override
    public void onFailure(Call<OrderResponse> call, Throwable t) {
        // Only IOException gets the retry dialog. Any other Throwable goes straight to
        // progress.dismiss() with no message.
        if (t instanceof IOException) {
            // Uses the toast_alert layout as the dialog body, with its image hidden and its retry
            // button shown.
            View toastView = LayoutInflater.from(activity).inflate(R.layout.toast_alert, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setView(toastView);
            // Because the dialog cannot be cancelled, back presses do not close it; only a retry
            // with the network available dismisses it.
            dialogBuilder.setCancelable(false);
            final AlertDialog retryDialog = dialogBuilder.create();
            TextView retryButton = toastView.findViewById(R.id.retry);
            ImageView imageView = toastView.findViewById(R.id.image);
            TextView errorMessage = toastView.findViewById(R.id.ErrorMessage);
            imageView.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
            errorMessage.setText("No internet! Please try again.");
            errorMessage.setTextColor(Color.parseColor("#000000"));

            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ignore repeated taps within two seconds
                    if (SystemClock.elapsedRealtime() - activity.lastClickTime < 2000)
                        return;

                    // The time is recorded before the network check, so an offline tap also opens
                    // the two-second window. For example, a tap at 10000 ms shows the toast, a tap
                    // at 11500 ms is ignored and a tap at 12100 ms checks again.
                    activity.lastClickTime = SystemClock.elapsedRealtime();
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        retryDialog.dismiss();
                        // The dialog is closed before resending with the same status and driverId.
                        NotificationsClass.sendStatusNotification(activity, status, driverId);
                    } else {
                        Toast.makeText(activity, "Please enable your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Kept on the activity as the current dialog. This replaces any earlier
            // dialog reference.
            activity.dialog = retryDialog;
            activity.dialog.show();
        }
        // This runs for every failure, including after the retry dialog has been shown.
        progress.dismiss();
    }

    @Override
    public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
        // Only an exact 200 updates the UI. Any other code, including other 2xx codes, only calls
        // progress.dismiss().
        if (response.raw().code() == 200) {
            // The number of response errors decides the outcome: zero means the status update
            // succeeded.
            int size = response.body().getSuccessMsg().getResponseErrors().size();

            if (size == 0) {

                // Dismissed before any branch, so a status other than the three handled below only
                // closes the progress dialog.
                progress.dismiss();
                if (status.equalsIgnoreCase("Assigned")) {

                    String message = "Order " + status;
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    // The activity's employeeName becomes the assigned driver.
                    activity.assignedDriver = activity.employeeName;


            // The assign button turns green and reads Assigned. The padding is 40 pixels left and
            // right with no vertical padding, repeated on each restyled button.
            activity.assignDriverButton.setBackgroundResource(R.drawable.withdraw_layer_green);
            activity.assignDriverButton.setText("Assigned");
            activity.assignDriverButton.setTextColor(Color.WHITE);
            activity.assignDriverButton.setPadding(40, 0, 40, 0);



            activity.confirmButton2.setBackgroundResource(R.drawable.withdraw_layer_green);
            activity.confirmButton2.setTextColor(Color.WHITE);
            activity.confirmButton2.setPadding(40, 0, 40, 0);

            activity.receiptButton.setBackgroundResource(R.drawable.withdraw_layer);
            activity.receiptButton.setTextColor(Color.WHITE);
            activity.receiptButton.setPadding(40, 0, 40, 0);
                    // The receipt button becomes clickable once the order is assigned.
                    activity.receiptButton.setClickable(true);

            activity.acceptButton.setBackgroundResource(R.drawable.withdraw_layer);
            activity.acceptButton.setTextColor(Color.WHITE);
            activity.acceptButton.setPadding(40, 0, 40, 0);

            // The same formatted time from activity.formatTime(orderId) fills both the assigned
            // and the claimed rows.
            String timeComp = activity.formatTime(orderId);
                    activity.assignedLabel.setVisibility(View.VISIBLE);
            activity.assignedRow.setVisibility(View.VISIBLE);
            activity.assignedRow2.setVisibility(View.VISIBLE);

            activity.assignedDriverView.setText(activity.employeeName);
            activity.assignedDriverTotalView.setText(timeComp);
                    // The cancel button is hidden once the order is assigned.
                    activity.cancelButton2.setVisibility(View.GONE);
            activity.assignedLabel.setVisibility(View.VISIBLE);
            activity.assignedRow.setVisibility(View.VISIBLE);
            activity.claimedRow.setVisibility(View.VISIBLE);
            activity.claimedBy.setText(activity.employeeName);
            activity.claimedTime.setText(timeComp);



            }else if (status.equalsIgnoreCase("Picked Up")) {

                        String message = "Order " + status;
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                        // assignedUserId receives the employee's name, not an id.
                        activity.assignedUserId = activity.employeeName;
                        activity.acceptButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                        activity.acceptButton.setTextColor(Color.WHITE);
                        activity.acceptButton.setPadding(40, 0, 40, 0);


                String timeComp = activity.formatTime(orderId);
                        activity.assignedLabel.setVisibility(View.VISIBLE);
                activity.assignedRow.setVisibility(View.VISIBLE);
                activity.pickedUpRow.setVisibility(View.VISIBLE);

                activity.confirmedByView.setText(activity.employeeName);
                activity.pickedUpTime2.setText(timeComp);
                    // Picking up enables the signature and pickup buttons.
                    activity.signatureButton.setBackgroundResource(R.drawable.withdraw_layer);
                    activity.signatureButton.setTextColor(Color.WHITE);
                    activity.signatureButton.setPadding(40, 0, 40, 0);
                    activity.signatureButton.setClickable(true);

                activity.pickupButton.setBackgroundResource(R.drawable.withdraw_layer);
                activity.pickupButton.setTextColor(Color.WHITE);
                activity.pickupButton.setPadding(40, 0, 40, 0);
                    activity.pickupButton.setClickable(true);


                activity.onTheWayButton.setBackgroundResource(R.drawable.withdraw_layer);
                activity.onTheWayButton.setTextColor(Color.WHITE);
                    activity.onTheWayButton.setPadding(40, 0, 40, 0);

                activity.collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer);
                activity.collectMoneyButton.setTextColor(Color.WHITE);
                    activity.collectMoneyButton.setPadding(40, 0, 40, 0);

                activity.altButton.setBackgroundResource(R.drawable.withdraw_layer);
                activity.altButton.setTextColor(Color.WHITE);
                activity.altButton.setPadding(40, 0, 40, 0);

        }else if (!status.equalsIgnoreCase("On the way") && status.equalsIgnoreCase("Delivery Completed")) {

                        String msg = "Order " + status;
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();

                        AppState.getInstance();
                        Toast.makeText(activity, "Order Completed", Toast.LENGTH_LONG).show();
                        // AppState.slotv is static, so Completed stays visible to other code after
                        // this callback, and it is also copied into activity.orderStatus below.
                        AppState.slotv = "Completed";

                        activity.stepOneButton.setBackgroundResource(R.drawable.normal_order_btn);
                        activity.stepTwoButton.setBackgroundResource(R.drawable.normal_order_btn);
                        activity.stepThreeButton.setBackgroundResource(R.drawable.completed_btn_bg);
                        activity.stepThreeButton.setTextColor(Color.WHITE);
                        activity.stepTwoButton.setTextColor(Color.BLACK);

                        activity.cancelButton2.setVisibility(View.GONE);

                        activity.orderStatus = AppState.slotv;

                        String timeComp = activity.formatTime(orderId);
                        activity.assignedLabel.setVisibility(View.VISIBLE);
                        activity.assignedRow.setVisibility(View.VISIBLE);
                        activity.detailsRow.setVisibility(View.VISIBLE);

                        // The completing employee and time are shown, then coloured together with
                        // completedText by the comparison below.
                        activity.completedBy.setText(activity.employeeName);
                        activity.completedTime.setText(timeComp);
                        int color;


                        // green when completed no later than the order time
                        if (NotificationsClass.compareTimes(activity.orderTime, timeComp) >= 0) {
                            color = Color.GREEN;
                        } else {
                            color = Color.RED;
                        }

                        activity.completedBy.setTextColor(color);
                        activity.completedTime.setTextColor(color);
                        activity.completedText.setTextColor(color);

                        // These circle backgrounds and transparent texts are set after the earlier
                        // step-button styling, so they are what the buttons finally show.
                        activity.stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                        activity.stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                        activity.stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);
						activity.stepThreeButton.setTextColor((Color.TRANSPARENT));
                        activity.stepOneButton.setTextColor(Color.TRANSPARENT);
                        activity.stepTwoButton.setTextColor(Color.TRANSPARENT);


                        // The collect-money button turns green and its text is set to Collect
                        // Money.
                        activity.collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                        activity.collectMoneyButton.setText("Collect Money");
                        activity.collectMoneyButton.setTextColor(Color.WHITE);
                        activity.collectMoneyButton.setPadding(40, 0, 40, 0);

                        activity.altButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                    activity.altButton.setTextColor(Color.WHITE);
                            activity.altButton.setPadding(40, 0, 40, 0);

                }
            } else {
                // Each pass overwrites claimResult, so only the last error's message remains; with
                // three errors, claimResult holds the third error's message.
                for (int i = 0; i < size; ++i) {
                    activity.claimResult = (response.body().getSuccessMsg().getResponseErrors().get(i)).getSuccessMsg();
                }

                // A null or non-empty message is shown in a toast; only an empty message just
                // closes the progress dialog.
                if (activity.claimResult == null || !activity.claimResult.equalsIgnoreCase("")) {
                    progress.dismiss();
                    Toast.makeText(activity, activity.claimResult, Toast.LENGTH_LONG).show();
                } else {
                    progress.dismiss();
                }

            }
        } else {
            progress.dismiss();
        }

    }

    /**
     * The screen whose views and fields this callback updates, and which hosts the retry dialog.
     */
    public final NotificationsClass activity;
    /**
     * Closed on every success, error and failure path.
     */
    public final LoadingDialog progress;
    /**
     * Chooses the success branch and is sent again on retry.
     */
    public final String status;
    /**
     * Used only as the argument to activity.formatTime for the displayed times.
     */
    public final String orderId;
    /**
     * Used only when resending from the retry dialog.
     */
    public final String driverId;
    public RecipientStatusCallback(NotificationsClass activity, LoadingDialog progress, String status, String orderId, String driverId) {
        this.activity = activity;
        this.progress = progress;
        this.status = status;
        this.orderId=orderId;
        this.driverId=driverId;

    }
}
